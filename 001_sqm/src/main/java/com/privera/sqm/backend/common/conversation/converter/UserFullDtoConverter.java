/*
 * Rebuilds a User entity from the full DTO. It copies the DTO into a plain UserDto and asks the
 * shared service for the basic conversion. It then fills in roles and groups, converted element by
 * element.
 */
package com.privera.sqm.backend.common.conversation.converter;

import com.privera.sqm.backend.common.conversation.service.ISqmConversionService;
import com.privera.sqm.backend.common.domain.Role;
import com.privera.sqm.backend.common.domain.User;
import com.privera.sqm.backend.common.domain.UserGroup;
import com.privera.sqm.backend.common.domain.dto.UserDto;
import com.privera.sqm.backend.common.domain.dto.UserFullDto;

import java.util.HashSet;
import java.util.List;

import org.springframework.core.convert.converter.Converter;
import org.springframework.stereotype.Component;

/**
 * Converts {@link UserFullDto} to the {@link User}
 */
@Component
public class UserFullDtoConverter implements Converter<UserFullDto, User> {

    private final ISqmConversionService conversionService;

    public UserFullDtoConverter(ISqmConversionService conversionService) {
        this.conversionService = conversionService;
    }

    /**
     * Converts {@link UserFullDto} to the {@link User}
     * @param source {@link UserFullDto}
     * @return {@link User}
     */
    @Override
    public User convert(UserFullDto source) {
        // A plain UserDto copy is converted, so this step yields only the basic fields; roles and
        // groups are added below.
        User target = conversionService.convert(new UserDto(source), User.class);
        // A null role or group collection leaves the entity's field as the basic conversion built
        // it; a present one replaces it with a new HashSet.
        if (source.getRoles() != null) {
            List<Role> roles = conversionService.convert(source.getRoles(), Role.class);
            target.setRoles(new HashSet<>(roles));
        }
        if (source.getGroups() != null) {
            List<UserGroup> groups = conversionService.convert(source.getGroups(), UserGroup.class);
            target.setGroups(new HashSet<>(groups));
        }
        return target;
    }
}
