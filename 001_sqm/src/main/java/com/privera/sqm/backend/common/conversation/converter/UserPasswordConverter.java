/*
 * Layers the password on top of the full user DTO. The entity is first converted to UserFullDto
 * through the shared service, which brings roles and groups. That result is then wrapped in
 * UserWithPasswordDto and given the entity's password as is.
 */
package com.privera.sqm.backend.common.conversation.converter;

import com.privera.sqm.backend.common.conversation.service.ISqmConversionService;
import com.privera.sqm.backend.common.domain.User;
import com.privera.sqm.backend.common.domain.dto.UserFullDto;
import com.privera.sqm.backend.common.domain.dto.UserWithPasswordDto;

import lombok.val;

import org.springframework.core.convert.converter.Converter;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;

/**
 * Converts {@link User} to the {@link UserWithPasswordDto}
 */
@Component
public class UserPasswordConverter implements Converter<User, UserWithPasswordDto> {

    private final ISqmConversionService conversionService;

    public UserPasswordConverter(ISqmConversionService conversionService) {
        this.conversionService = conversionService;
    }

    /**
     * Converts {@link User} to the {@link UserWithPasswordDto}
     * @param source {@link User}
     * @return {@link UserWithPasswordDto}
     */
    @Override
    public UserWithPasswordDto convert(User source) {
        UserFullDto userFull = conversionService.convert(source, UserFullDto.class);
        // Fails with IllegalArgumentException if the service returns null, before the wrapper
        // constructor sees it.
        Assert.notNull(userFull, "The conversion result must not be null");
        val target = new UserWithPasswordDto(userFull);
        target.setPassword(source.getPassword());
        return target;
    }
}
