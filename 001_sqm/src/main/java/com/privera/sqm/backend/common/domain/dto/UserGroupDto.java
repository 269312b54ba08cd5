/*
 * UserGroupDtoConverter parses this string id with Long.valueOf, so a non-numeric id fails there.
 */
package com.privera.sqm.backend.common.domain.dto;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Data
@NoArgsConstructor
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class UserGroupDto extends DomainIdDto {
    private String name;
}
