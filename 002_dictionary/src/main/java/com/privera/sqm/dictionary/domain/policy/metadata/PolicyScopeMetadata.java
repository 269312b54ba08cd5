/*
 * Name and type of a policy scope, both held as strings.
 */
package com.privera.sqm.dictionary.domain.policy.metadata;

import lombok.Data;

@Data
public class PolicyScopeMetadata {
    private String name;
    private String type;
}
