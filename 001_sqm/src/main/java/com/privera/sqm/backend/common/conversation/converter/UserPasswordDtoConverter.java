/*
 * Inverse of the password-bearing DTO mapping: the input is copied into a UserFullDto and
 * converted to a User through the shared service. The password from the DTO is then set on the
 * result unchanged.
 */
package com.privera.sqm.backend.common.conversation.converter;

import com.privera.sqm.backend.common.conversation.service.ISqmConversionService;
import com.privera.sqm.backend.common.domain.User;
import com.privera.sqm.backend.common.domain.dto.UserFullDto;
import com.privera.sqm.backend.common.domain.dto.UserWithPasswordDto;

import org.springframework.core.convert.converter.Converter;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;

/**
 * Converts {@link UserWithPasswordDto} to the {@link User}
 */
@Component
public class UserPasswordDtoConverter implements Converter<UserWithPasswordDto, User> {

    private final ISqmConversionService conversionService;

    public UserPasswordDtoConverter(ISqmConversionService conversionService) {
        this.conversionService = conversionService;
    }

    /**
     * Converts {@link UserWithPasswordDto} to the {@link User}
     * @param source {@link UserWithPasswordDto}
     * @return {@link User}
     */
    @Override
    public User convert(UserWithPasswordDto source) {
        // The password is set after this conversion, so it overrides whatever the full conversion
        // left in that field.
        User target = conversionService.convert(new UserFullDto(source), User.class);
        Assert.notNull(target, "The conversion result must not be null");
        target.setPassword(source.getPassword());
        return target;
    }
}
