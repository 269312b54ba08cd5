/*
 * Flat view of a user with roles, the division reduced to its identity level type and value,
 * timezone and platform.
 */
package com.privera.sqm.backend.common.domain.dto;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.privera.sqm.backend.common.domain.Division;
import com.privera.sqm.backend.common.domain.Platform;

import java.util.Set;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Data
@NoArgsConstructor
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class UserRoleDto extends DomainIdDto {
    private String login;
    @JsonProperty("first_name")
    private String firstName;
    @JsonProperty("last_name")
    private String lastName;
    /**
     * Copies of the division's identity level fields, serialized under names prefixed with
     * division_.
     */
    @JsonProperty("division_identity_level_type")
    private Division.IdentityLevelType divisionIdentityLevelType;
    @JsonProperty("division_identity_level_value")
    private String divisionIdentityLevelValue;
    private Set<RoleDto> roles;
    private String timezone;
    private Platform platform;
}
