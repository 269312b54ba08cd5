/*
 * Maps a ConditionDto to a Condition entity, serializing the condition and the cease condition to
 * JSON strings with a Jackson mapper that Spring injects or a caller sets. Unlike
 * ConditionConverter, this converter logs a serialization failure and returns null from convert,
 * so callers must expect a null entity.
 */
package com.privera.sqm.backend.common.conversation.converter.policy;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.privera.sqm.backend.common.domain.dto.policy.ConditionDto;
import com.privera.sqm.backend.common.domain.policy.Condition;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.convert.converter.Converter;
import org.springframework.stereotype.Component;

/**
 * The type Condition dto converter.
 */
@Component
public class ConditionDtoConverter implements Converter<ConditionDto, Condition> {
    private static final Logger log = LoggerFactory.getLogger(ConditionDtoConverter.class);

    /**
     * Package-private field injection; setObjectMapper below can replace it, for instance when the
     * converter is built without Spring.
     */
    @Autowired
    ObjectMapper objectMapper;


    @Override
    public Condition convert(final ConditionDto source) {
        try {
            final Condition target = new Condition();
            if (source.getId() != null) {
                // The string id is parsed with Long.valueOf; a non-numeric id throws
                // NumberFormatException, which the catch below does not handle and which escapes
                // convert.
                target.setId(Long.valueOf(source.getId()));
            }
            if (source.getCondition() != null) {
                // A non-null condition is always written, whatever its content.
                final String condition = objectMapper.writeValueAsString(source.getCondition());
                if (StringUtils.isNotEmpty(condition)) {
                    target.setCondition(condition);
                }
            }

            // The cease condition is written only when it carries a predicate. Without one, the
            // entity's cease condition stays null, and ConditionConverter then returns a DTO
            // without it.
            if (source.getCeaseCondition() != null && source.getCeaseCondition().getPredicate() != null) {
                final String ceaseCondition = objectMapper.writeValueAsString(source.getCeaseCondition());
                if (StringUtils.isNotEmpty(ceaseCondition)) {
                    target.setCeaseCondition(ceaseCondition);
                }
            }

            return target;

        } catch (final JsonProcessingException e) {
            // Logs the DTO together with the exception, then falls through to return null.
            log.error("Unable to serialize condition {}", source, e);
        }

        return null;
    }

    /**
     * Sets object mapper.
     *
     * @param objectMapper the object mapper
     */
    public void setObjectMapper(final ObjectMapper objectMapper) {
        // Replaces the current mapper, and later calls to convert use the new one.
        this.objectMapper = objectMapper;
    }
}
