package com.privera.sqm.backend.common.conversation.converter;

import com.privera.sqm.backend.common.domain.Subject;
import com.privera.sqm.backend.common.domain.dto.SubjectDto;

import lombok.val;

import org.springframework.core.convert.converter.Converter;
import org.springframework.stereotype.Component;

/**
 * Converts {@link Subject} to the {@link SubjectDto}
 */
@Component
public class SubjectConverter implements Converter<Subject, SubjectDto> {

    /**
     * Converts {@link Subject} to the {@link SubjectDto}
     * @param source {@link Subject}
     * @return {@link SubjectDto}
     */
    @Override
    public SubjectDto convert(Subject source) {
        val target = new SubjectDto();
        // An unsaved subject has no id. The DTO id then stays null rather than becoming "null".
        if (source.getId() != null) {
            target.setId(String.valueOf(source.getId()));
        }
        target.setName(source.getName());
        target.setDescription(source.getDescription());
        return target;
    }
}
