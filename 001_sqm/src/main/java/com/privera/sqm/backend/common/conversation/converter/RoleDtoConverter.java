/*
 * Builds a Role entity from a client DTO, parsing the text id as a long and converting each
 * access-level DTO back to an entity through the shared conversion service, so a role and its
 * access levels are rebuilt in one call.
 */
package com.privera.sqm.backend.common.conversation.converter;

import com.privera.sqm.backend.common.conversation.service.ISqmConversionService;
import com.privera.sqm.backend.common.domain.Role;
import com.privera.sqm.backend.common.domain.RoleSubjectAccessLevel;
import com.privera.sqm.backend.common.domain.dto.RoleDto;

import java.util.HashSet;
import java.util.List;

import lombok.val;

import org.springframework.core.convert.converter.Converter;
import org.springframework.stereotype.Component;

/**
 * Converts {@link RoleDto} to the {@link Role}
 */
@Component
public class RoleDtoConverter implements Converter<RoleDto, Role> {

    private final ISqmConversionService conversionService;

    public RoleDtoConverter(ISqmConversionService conversionService) {
        this.conversionService = conversionService;
    }

    /**
     * Converts {@link RoleDto} to the {@link Role}
     * @param source {@link RoleDto}
     * @return {@link Role}
     */
    @Override
    public Role convert(RoleDto source) {
        val target = new Role();
        if (source.getId() != null) {
            // Text that is not a whole number makes Long.valueOf throw NumberFormatException, so a
            // bad id fails the whole conversion.
            target.setId(Long.valueOf(source.getId()));
        }
        target.setName(source.getName());
        target.setDescription(source.getDescription());
        if (source.getAccessLevel() != null) {
            // A null access-level set leaves the entity's collection unset; a present one, even if
            // empty, is replaced by a new HashSet.
            List<RoleSubjectAccessLevel> accessLevels = conversionService.convert(source.getAccessLevel(), RoleSubjectAccessLevel.class);
            target.setRoleSubjectAccessLevels(new HashSet<>(accessLevels));
        }
        return target;
    }
}
