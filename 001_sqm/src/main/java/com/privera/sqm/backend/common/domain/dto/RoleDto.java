/*
 * Transfer form of a role with its per-subject access levels and a string id.
 */
package com.privera.sqm.backend.common.domain.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Set;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Data
@NoArgsConstructor
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class RoleDto extends DomainIdDto {
    private String name;
    private String description;
    /**
     * Serialized as access_level, unlike the name of the entity's field.
     */
    @JsonProperty("access_level")
    private Set<RoleSubjectAccessLevelDto> accessLevel;
}
