/*
 * JPA converter that maps a FilteringPredicate to a JSON string and back with one shared Jackson
 * ObjectMapper; null passes through unchanged in both directions.
 */
package com.privera.sqm.backend.common.domain.policy.filtering;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import javax.persistence.AttributeConverter;
import javax.persistence.Converter;

/**
 * Stores a filtering predicate as JSON text
 */
@Converter
public class FilterConverter implements AttributeConverter<FilteringPredicate, String> {
    /**
     * One mapper serves all calls; it is only created here and never reconfigured afterwards.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper();

    @Override
    public String convertToDatabaseColumn(FilteringPredicate attribute) {
        try {
            return attribute == null ? null : MAPPER.writeValueAsString(attribute);
        } catch (JsonProcessingException e) {
            // Wraps the checked exception in an unchecked one, as the converter signature
            // requires, so the save of the entity fails.
            throw new IllegalArgumentException("Unable to write filtering predicate", e);
        }
    }

    @Override
    public FilteringPredicate convertToEntityAttribute(String dbData) {
        try {
            return dbData == null ? null : MAPPER.readValue(dbData, FilteringPredicate.class);
        } catch (JsonProcessingException e) {
            // Malformed JSON in the column makes loading the entity fail with this exception.
            throw new IllegalArgumentException("Unable to read filtering predicate", e);
        }
    }
}
