package com.privera.sqm.backend.common.conversation.converter;

import com.privera.sqm.backend.common.domain.UserGroup;
import com.privera.sqm.backend.common.domain.dto.UserGroupDto;

import lombok.val;

import org.springframework.core.convert.converter.Converter;
import org.springframework.stereotype.Component;

/**
 * Converts {@link UserGroup} to the {@link UserGroupDto}
 */
@Component
public class UserGroupConverter implements Converter<UserGroup, UserGroupDto> {

    /**
     * Converts {@link UserGroup} to the {@link UserGroupDto}
     * @param source {@link UserGroup}
     * @return {@link UserGroupDto}
     */
    @Override
    public UserGroupDto convert(UserGroup source) {
        val target = new UserGroupDto();
        // An unsaved group has no id. The DTO id then stays null rather than becoming "null".
        if (source.getId() != null) {
            target.setId(String.valueOf(source.getId()));
        }
        // Only the id and name are carried over.
        target.setName(source.getName());
        return target;
    }
}
