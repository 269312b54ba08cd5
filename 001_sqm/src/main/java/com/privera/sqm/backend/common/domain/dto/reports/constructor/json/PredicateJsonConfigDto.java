/*
 * Describes one filterable key of a template in JSON: its field type, the allowed values or a
 * regex for values, and the operators it accepts.
 */
package com.privera.sqm.backend.common.domain.dto.reports.constructor.json;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.privera.sqm.backend.common.domain.condition.constructor.FieldType;

import java.util.List;

import lombok.Data;

@Data
public class PredicateJsonConfigDto {
    private String key;
    private FieldType type;
    @JsonProperty("possible_values")
    private List<String> possibleValues;
    @JsonProperty("values_regex")
    private String valuesRegex;
    private List<String> operators;
}
