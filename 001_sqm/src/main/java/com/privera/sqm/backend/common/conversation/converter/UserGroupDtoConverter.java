package com.privera.sqm.backend.common.conversation.converter;

import com.privera.sqm.backend.common.domain.UserGroup;
import com.privera.sqm.backend.common.domain.dto.UserGroupDto;

import lombok.val;

import org.springframework.core.convert.converter.Converter;
import org.springframework.stereotype.Component;

/**
 * Converts {@link UserGroupDto} to the {@link UserGroup}
 */
@Component
public class UserGroupDtoConverter implements Converter<UserGroupDto, UserGroup> {

    /**
     * Converts {@link UserGroupDto} to the {@link UserGroup}
     * @param source {@link UserGroupDto}
     * @return {@link UserGroup}
     */
    @Override
    public UserGroup convert(UserGroupDto source) {
        val target = new UserGroup();
        if (source.getId() != null) {
            target.setId(Long.valueOf(source.getId()));
        }
        target.setName(source.getName());
        return target;
    }
}
