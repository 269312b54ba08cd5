/*
 * UserDto with its roles and groups added.
 */
package com.privera.sqm.backend.common.domain.dto;

import java.util.Set;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Data
@NoArgsConstructor
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class UserFullDto extends UserDto {
    private Set<RoleDto> roles;
    private Set<UserGroupDto> groups;

    /**
     * Copies only the base fields; roles and groups stay null.
     */
    public UserFullDto(UserDto other) {
        super(other);
    }

    /**
     * Shares the same set instances with other rather than copying them, so changing one set
     * changes both objects.
     */
    public UserFullDto(UserFullDto other) {
        super(other);
        this.roles = other.getRoles();
        this.groups = other.getGroups();
    }
}
