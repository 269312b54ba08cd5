/*
 * Maps a Role entity to its DTO: the id becomes text, name and description are copied, and the
 * role's subject access levels are converted element by element through the shared conversion
 * service into a set on the DTO.
 */
package com.privera.sqm.backend.common.conversation.converter;

import com.privera.sqm.backend.common.conversation.service.ISqmConversionService;
import com.privera.sqm.backend.common.domain.Role;
import com.privera.sqm.backend.common.domain.dto.RoleDto;
import com.privera.sqm.backend.common.domain.dto.RoleSubjectAccessLevelDto;

import java.util.HashSet;
import java.util.List;

import lombok.val;

import org.springframework.core.convert.converter.Converter;
import org.springframework.stereotype.Component;

/**
 * Converts {@link Role} to the {@link RoleDto}
 */
@Component
public class RoleConverter implements Converter<Role, RoleDto> {

    private final ISqmConversionService conversionService;

    public RoleConverter(ISqmConversionService conversionService) {
        this.conversionService = conversionService;
    }
    /**
     * Converts {@link Role} to the {@link RoleDto}
     * @param source {@link Role}
     * @return {@link RoleDto}
     */
    @Override
    public RoleDto convert(Role source) {
        val target = new RoleDto();
        if (source.getId() != null) {
            // The id is copied only when present, so a transient role yields a DTO with a null id.
            target.setId(String.valueOf(source.getId()));
        }
        target.setName(source.getName());
        target.setDescription(source.getDescription());
        if (source.getRoleSubjectAccessLevels() != null) {
            // When the entity has no access-level collection the DTO field stays unset rather than
            // becoming an empty set; copying into a HashSet collapses entries that are equal.
            List<RoleSubjectAccessLevelDto> accessLevels = conversionService.convert(source.getRoleSubjectAccessLevels(), RoleSubjectAccessLevelDto.class);
            target.setAccessLevel(new HashSet<>(accessLevels));
        }
        return target;
    }
}
