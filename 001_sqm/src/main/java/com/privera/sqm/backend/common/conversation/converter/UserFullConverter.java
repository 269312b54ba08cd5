/*
 * Produces the full user DTO in three steps. It first runs the basic User-to-UserDto conversion
 * through the shared service and wraps that result. It then adds the user's roles and groups, each
 * converted element by element into a set.
 */
package com.privera.sqm.backend.common.conversation.converter;

import com.privera.sqm.backend.common.conversation.service.ISqmConversionService;
import com.privera.sqm.backend.common.domain.User;
import com.privera.sqm.backend.common.domain.dto.RoleDto;
import com.privera.sqm.backend.common.domain.dto.UserDto;
import com.privera.sqm.backend.common.domain.dto.UserFullDto;
import com.privera.sqm.backend.common.domain.dto.UserGroupDto;

import java.util.HashSet;
import java.util.List;

import lombok.val;

import org.springframework.core.convert.converter.Converter;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;

/**
 * Converts {@link User} to the {@link UserFullDto}
 */
@Component
public class UserFullConverter implements Converter<User, UserFullDto> {

    private final ISqmConversionService conversionService;

    public UserFullConverter(ISqmConversionService conversionService) {
        this.conversionService = conversionService;
    }

    /**
     * Converts {@link User} to the {@link UserFullDto}
     * @param source {@link User}
     * @return {@link UserFullDto}
     */
    @Override
    public UserFullDto convert(User source) {
        UserDto userDto = conversionService.convert(source, UserDto.class);
        // Assert.notNull throws IllegalArgumentException with this message if the service returns
        // null, so the copy constructor below never receives null.
        Assert.notNull(userDto, "The conversion result must not be null");
        val target = new UserFullDto(userDto);
        // Roles and groups are read without a null check, so the entity must supply both
        // collections, empty if need be; copying into sets collapses equal entries.
        List<RoleDto> roles = conversionService.convert(source.getRoles(), RoleDto.class);
        target.setRoles(new HashSet<>(roles));
        List<UserGroupDto> groups = conversionService.convert(source.getGroups(), UserGroupDto.class);
        target.setGroups(new HashSet<>(groups));
        return target;
    }
}
