/*
 * Maps a stored Condition to its DTO. The id becomes a string, and the condition and
 * cease-condition JSON strings are parsed into ConditionCaseDto objects with the injected Jackson
 * mapper. Blank strings leave the matching field null. A parse failure aborts the whole conversion
 * with an IllegalArgumentException.
 */
package com.privera.sqm.backend.common.conversation.converter.policy;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.privera.sqm.backend.common.domain.dto.policy.ConditionCaseDto;
import com.privera.sqm.backend.common.domain.dto.policy.ConditionDto;
import com.privera.sqm.backend.common.domain.policy.Condition;

import java.io.IOException;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.convert.converter.Converter;
import org.springframework.stereotype.Component;

/**
 * The type Condition converter.
 */
@Component
public class ConditionConverter implements Converter<Condition, ConditionDto> {

    private static final Logger log = LoggerFactory.getLogger(ConditionConverter.class);

    /**
     * Spring-injected mapper, so its configuration comes from the application context, unlike the
     * per-class mappers in the action and variable converters; it is protected so subclasses can
     * use it.
     */
    @Autowired
    protected ObjectMapper objectMapper;

    @Override
    public ConditionDto convert(final Condition source) {
        try {
            final ConditionDto target = new ConditionDto();
            if (source.getId() != null) {
                target.setId(String.valueOf(source.getId()));
            }

            final String conditionString = source.getCondition();
            // isNotBlank skips null, empty and whitespace-only strings, so a value of "  " leaves
            // the condition null instead of failing to parse.
            if (StringUtils.isNotBlank(conditionString)) {
                final ConditionCaseDto condition = objectMapper.readValue(conditionString, ConditionCaseDto.class);
                target.setCondition(condition);
            }
            final String ceaseConditionString = source.getCeaseCondition();
            if (StringUtils.isNotBlank(ceaseConditionString)) {
                // Parsed the same way as the main condition; both strings must be JSON that maps
                // to ConditionCaseDto.
                final ConditionCaseDto ceaseCondition = objectMapper.readValue(ceaseConditionString, ConditionCaseDto.class);
                target.setCeaseCondition(ceaseCondition);
            }
            return target;
        } catch (final IOException e) {
            throw new IllegalArgumentException("Unable to parse predicate string in condition", e);
        }
    }

}
