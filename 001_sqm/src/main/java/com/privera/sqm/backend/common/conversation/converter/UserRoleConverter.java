/*
 * Builds a compact user view with id, login and name fields, plus the timezone and platform. It
 * adds the division's identity level, with MRF values translated from EIP to SQM ids through the
 * dictionary. Each of the user's roles is converted by the shared service. Unlike the basic user
 * DTO, it carries the division's identity level instead of its id.
 */
package com.privera.sqm.backend.common.conversation.converter;

import com.privera.sqm.backend.common.conversation.service.ISqmConversionService;
import com.privera.sqm.backend.common.domain.Division;
import com.privera.sqm.backend.common.domain.User;
import com.privera.sqm.backend.common.domain.dto.RoleDto;
import com.privera.sqm.backend.common.domain.dto.UserRoleDto;
import com.privera.sqm.dictionary.MrfDict;
import com.privera.sqm.dictionary.domain.Mrf;

import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.core.convert.converter.Converter;
import org.springframework.stereotype.Component;

/**
 * Converts {@link User} to the {@link UserRoleDto}
 */
@Component
public class UserRoleConverter implements Converter<User, UserRoleDto> {

    private final MrfDict mrfDict;

    private final ISqmConversionService conversionService;

    public UserRoleConverter(MrfDict mrfDict,
                                ISqmConversionService conversionService) {
        this.mrfDict = mrfDict;
        this.conversionService = conversionService;
    }


    /**
     * Converts {@link User} to the {@link UserRoleDto}
     * @param source {@link User}
     * @return {@link UserRoleDto}
     */
    @Override
    public UserRoleDto convert(User source) {
        UserRoleDto target = new UserRoleDto();
        if (source.getId() != null) {
            target.setId(String.valueOf(source.getId()));
        }
        target.setLogin(source.getLogin());
        target.setFirstName(source.getFirstName());
        target.setLastName(source.getLastName());

        // The division is read without a null check, so the user must have one; only its identity
        // level type and value are used.
        Division division = source.getDivision();
        target.setDivisionIdentityLevelType(division.getIdentityLevelType());
        if (division.getIdentityLevelType() == Division.IdentityLevelType.MRF) {
            // Same mapping as in the division converter: a stored EIP id "42" whose entry has SQM
            // id 7 is exposed as "7"; a non-numeric value throws NumberFormatException.
            Mrf mrf = mrfDict.getMrfByEipMrfId().get(Integer.valueOf(division.getIdentityLevelValue()));
            target.setDivisionIdentityLevelValue(String.valueOf(mrf.getSqmId()));
        } else {
            target.setDivisionIdentityLevelValue(division.getIdentityLevelValue());
        }

        // Roles are converted one by one and collected with Collectors.toSet, so equal role DTOs
        // collapse and order is not kept; a user with an empty role collection gets an empty set.
        Set<RoleDto> roles = source.getRoles().stream()
                .map(role -> conversionService.convert(role, RoleDto.class))
                .collect(Collectors.toSet());
        target.setRoles(roles);
        target.setTimezone(source.getTimezone());
        target.setPlatform(source.getPlatform());

        return target;
    }
}
