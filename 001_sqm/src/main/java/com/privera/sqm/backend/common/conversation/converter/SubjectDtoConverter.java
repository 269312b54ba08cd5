package com.privera.sqm.backend.common.conversation.converter;

import com.privera.sqm.backend.common.domain.Subject;
import com.privera.sqm.backend.common.domain.dto.SubjectDto;

import lombok.val;

import org.springframework.core.convert.converter.Converter;
import org.springframework.stereotype.Component;

/**
 * Converts {@link SubjectDto} to the {@link Subject}
 */
@Component
public class SubjectDtoConverter implements Converter<SubjectDto, Subject> {

    /**
     * Converts {@link SubjectDto} to the {@link Subject}
     * @param source {@link SubjectDto}
     * @return {@link Subject}
     */
    @Override
    public Subject convert(SubjectDto source) {
        val target = new Subject();
        if (source.getId() != null) {
            // A null id stays null for a new subject. A non-numeric id throws
            // NumberFormatException.
            target.setId(Long.valueOf(source.getId()));
        }
        target.setName(source.getName());
        target.setDescription(source.getDescription());
        return target;
    }
}
