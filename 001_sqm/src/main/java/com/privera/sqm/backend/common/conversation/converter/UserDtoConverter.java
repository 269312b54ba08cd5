/*
 * Builds a User entity from the basic DTO, the reverse of the entity-to-DTO mapping. Plain fields
 * are copied and the text id is parsed. Local time stamps are pinned to UTC, and the division
 * becomes a stub that carries only its id. Roles, groups and the password are left unset.
 */
package com.privera.sqm.backend.common.conversation.converter;

import com.privera.sqm.backend.common.domain.Division;
import com.privera.sqm.backend.common.domain.User;
import com.privera.sqm.backend.common.domain.dto.UserDto;

import java.time.ZoneId;

import lombok.val;

import org.springframework.core.convert.converter.Converter;
import org.springframework.stereotype.Component;

/**
 * Converts {@link UserDto} to the {@link User}
 */
@Component
public class UserDtoConverter implements Converter<UserDto, User> {

    /**
     * Converts {@link UserDto} to the {@link User}
     * @param source {@link UserDto}
     * @return {@link User}
     */
    @Override
    public User convert(UserDto source) {
        val target = new User();
        if (source.getId() != null) {
            target.setId(Long.valueOf(source.getId()));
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
            // Local times are read as UTC, so a DTO value of 10:00 becomes 10:00Z; an entity that
            // held 10:00 at +02:00 before the DTO round trip comes back two hours later in
            // absolute time.
            target.setCreated(source.getCreated().atZone(ZoneId.of("UTC")));
        }
        if (source.getLastConnection() != null) {
            target.setLastConnection(source.getLastConnection().atZone(ZoneId.of("UTC")));
        }
        // Only the id is set, so the user is linked to an existing division without loading it; a
        // null divisionId makes Long.valueOf throw NumberFormatException.
        Division division = new Division();
        division.setId(Long.valueOf(source.getDivisionId()));
        target.setDivision(division);
        return target;
    }
}
