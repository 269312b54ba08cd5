/*
 * Transfer form of Division. Ids are strings, the parent is flattened to parentId, and the
 * children nest recursively as DTOs.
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
public class DivisionDto extends DomainIdDto {
    private String name;
    private String description;
    private Integer level;
    @JsonProperty("identity_level_type")
    private Division.IdentityLevelType identityLevelType;
    @JsonProperty("identity_level_value")
    private String identityLevelValue;
    private Platform platform;
    /**
     * Holds the parent's id as a string instead of the parent object, so serializing a node does
     * not climb the tree.
     */
    @JsonProperty("parent_id")
    private String parentId;
    /**
     * Has no initializer, so it stays null rather than empty until it is set.
     */
    private Set<DivisionDto> children;
}
