/*
 * Policy parameter metadata: a meta key, a display name and a type held as a string.
 */
package com.privera.sqm.dictionary.domain.policy.metadata;

import lombok.Data;

@Data
public class PolicyParameter {
    private String metaKey;
    private String name;
    private String type;
}
