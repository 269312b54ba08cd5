/*
 * Rebuilds one access grant entity from its DTO, the inverse of the entity-to-DTO mapping. The
 * text id is parsed as a long, the access level type is copied, and the nested subject DTO is
 * turned back into a Subject entity by the shared conversion service.
 */
package com.privera.sqm.backend.common.conversation.converter;

import com.privera.sqm.backend.common.conversation.service.ISqmConversionService;
import com.privera.sqm.backend.common.domain.RoleSubjectAccessLevel;
import com.privera.sqm.backend.common.domain.Subject;
import com.privera.sqm.backend.common.domain.dto.RoleSubjectAccessLevelDto;

import lombok.val;

import org.springframework.core.convert.converter.Converter;
import org.springframework.stereotype.Component;

/**
 * Converts {@link RoleSubjectAccessLevelDto} to the {@link RoleSubjectAccessLevel}
 */
@Component
public class RoleSubjectAccessLevelDtoConverter implements Converter<RoleSubjectAccessLevelDto, RoleSubjectAccessLevel> {

    private final ISqmConversionService conversionService;

    public RoleSubjectAccessLevelDtoConverter(ISqmConversionService conversionService) {
        this.conversionService = conversionService;
    }

    /**
     * Converts {@link RoleSubjectAccessLevelDto} to the {@link RoleSubjectAccessLevel}
     * @param source {@link RoleSubjectAccessLevelDto}
     * @return {@link RoleSubjectAccessLevel}
     */
    @Override
    public RoleSubjectAccessLevel convert(RoleSubjectAccessLevelDto source) {
        val target = new RoleSubjectAccessLevel();
        if (source.getId() != null) {
            // Long.valueOf throws NumberFormatException on non-numeric text, so an id like "abc"
            // stops the conversion here.
            target.setId(Long.valueOf(source.getId()));
        }
        target.setAccessLevelType(source.getAccessLevelType());
        // The subject is whatever the service builds from the DTO; this method does no lookup of
        // an existing subject.
        target.setSubject(conversionService.convert(source.getSubject(), Subject.class));
        return target;
    }
}
