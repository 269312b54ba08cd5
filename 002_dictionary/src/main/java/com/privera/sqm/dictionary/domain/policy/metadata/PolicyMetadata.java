/*
 * Plain data holder grouping a policy's parameter, object and scope metadata lists, with
 * Lombok-generated accessors and constructors.
 */
package com.privera.sqm.dictionary.domain.policy.metadata;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class PolicyMetadata {

    private List<PolicyParameter> parameters;

    private List<PolicyObject> objects;

    private List<PolicyScopeMetadata> scopes;

}
