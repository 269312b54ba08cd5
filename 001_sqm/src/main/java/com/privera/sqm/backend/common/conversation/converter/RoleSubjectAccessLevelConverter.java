/*
 * Maps one role-to-subject access grant to its DTO. The id becomes text and the access level type
 * is copied as is. The subject is converted through the shared conversion service, so the DTO
 * carries the subject's own DTO rather than its entity.
 */
package com.privera.sqm.backend.common.conversation.converter;

import com.privera.sqm.backend.common.conversation.service.ISqmConversionService;
import com.privera.sqm.backend.common.domain.RoleSubjectAccessLevel;
import com.privera.sqm.backend.common.domain.dto.RoleSubjectAccessLevelDto;
import com.privera.sqm.backend.common.domain.dto.SubjectDto;

import lombok.val;

import org.springframework.core.convert.converter.Converter;
import org.springframework.stereotype.Component;

/**
 * Converts {@link RoleSubjectAccessLevel} to the {@link RoleSubjectAccessLevelDto}
 */
@Component
public class RoleSubjectAccessLevelConverter implements Converter<RoleSubjectAccessLevel, RoleSubjectAccessLevelDto> {

    private final ISqmConversionService conversionService;

    public RoleSubjectAccessLevelConverter(ISqmConversionService conversionService) {
        this.conversionService = conversionService;
    }

    /**
     * Converts {@link RoleSubjectAccessLevel} to the {@link RoleSubjectAccessLevelDto}
     * @param source {@link RoleSubjectAccessLevel}
     * @return {@link RoleSubjectAccessLevelDto}
     */
    @Override
    public RoleSubjectAccessLevelDto convert(RoleSubjectAccessLevel source) {
        val target = new RoleSubjectAccessLevelDto();
        // A grant without an id yields a DTO with a null id, not the text "null".
        if (source.getId() != null) {
            target.setId(String.valueOf(source.getId()));
        }
        target.setAccessLevelType(source.getAccessLevelType());
        // The subject is passed to the service without a null check, so the result for a grant
        // without a subject depends on the service.
        target.setSubject(conversionService.convert(source.getSubject(), SubjectDto.class));
        return target;
    }
}
