/*
 * Maps a User entity to its basic DTO by copying contact, login and preference fields one to one.
 * It turns the id into text, flattens time stamps to local date-times and reduces the division to
 * its id. Roles, groups and the password are not copied here.
 */
package com.privera.sqm.backend.common.conversation.converter;

import com.privera.sqm.backend.common.domain.User;
import com.privera.sqm.backend.common.domain.dto.UserDto;

import lombok.val;

import org.springframework.core.convert.converter.Converter;
import org.springframework.stereotype.Component;

/**
 * Converts {@link User} to the {@link UserDto}
 */
@Component
public class UserConverter implements Converter<User, UserDto> {

    /**
     * Converts {@link User} to the {@link UserDto}
     * @param source {@link User}
     * @return {@link UserDto}
     */
    @Override
    public UserDto convert(User source) {
        val target = new UserDto();
        if (source.getId() != null) {
            target.setId(String.valueOf(source.getId()));
        }
        target.setFirstName(source.getFirstName());
        target.setLastName(source.getLastName());
        target.setEmail(source.getEmail());
        target.setLogin(source.getLogin());
        target.setPhone(source.getPhone());
        target.setDescription(source.getDescription());
        target.setLdapAuth(source.getLdapAuth());
        target.setDisabled(source.getDisabled());
        target.setNotifyLanguage(source.getNotifyLanguage());
        target.setTimezone(source.getTimezone());
        target.setPlatform(source.getPlatform());
        if (source.getCreated() != null) {
            // toLocalDateTime drops the zone and keeps the wall-clock time, so 10:00 at +02:00
            // becomes 10:00 with no offset; the reverse converter reads it back as UTC.
            target.setCreated(source.getCreated().toLocalDateTime());
        }
        if (source.getLastConnection() != null) {
            target.setLastConnection(source.getLastConnection().toLocalDateTime());
        }
        // The division is required: a null division throws NullPointerException, and a division
        // with a null id gives the text "null".
        target.setDivisionId(String.valueOf(source.getDivision().getId()));
        return target;
    }
}
