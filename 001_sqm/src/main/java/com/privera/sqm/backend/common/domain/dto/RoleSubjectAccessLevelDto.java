/*
 * Transfer form of one access level: the level type and the nested subject, with no back-reference
 * to the role, so JSON cannot loop.
 */
package com.privera.sqm.backend.common.domain.dto;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.privera.sqm.backend.common.domain.RoleSubjectAccessLevel;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Data
@NoArgsConstructor
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class RoleSubjectAccessLevelDto extends DomainIdDto {
    @JsonProperty("access_level_type")
    private RoleSubjectAccessLevel.AccessLevelType accessLevelType;
    private SubjectDto subject;
}
