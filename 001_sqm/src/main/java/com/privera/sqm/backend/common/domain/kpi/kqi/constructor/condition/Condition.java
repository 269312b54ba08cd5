/*
 * One condition in a constructed KQI: left and right value lists with their operation lists, a
 * field type and a comparison operator. Jackson maps the list and operator fields to snake_case
 * JSON names. Lombok generates the constructors, builder, accessors, equals, hashCode and
 * toString. The four explicit list getters take the place of the generated ones and return an
 * empty list instead of null.
 */
package com.privera.sqm.backend.common.domain.kpi.kqi.constructor.condition;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.privera.sqm.backend.common.domain.kpi.kqi.constructor.configuration.FieldType;
import com.privera.sqm.backend.common.domain.kpi.kqi.constructor.configuration.Operations;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

@AllArgsConstructor
@NoArgsConstructor
@Builder
@Data
@ToString
public class Condition implements Serializable {
    @JsonProperty("left_values")
    private List<String> leftValues;
    @JsonProperty("left_operations")
    private List<Operations> leftOperations;
    @JsonProperty("right_values")
    private List<String> rightValues;
    @JsonProperty("right_operations")
    private List<Operations> rightOperations;
    private FieldType type;
    /**
     * Chooses the operator text that LogicalConditionType supplies, including any parentheses
     * wrapping for array operands.
     */
    @JsonProperty("logical_condition")
    private LogicalConditionType logicalCondition;

    /**
     * When the field is null, the empty list returned is immutable, so adding to it throws.
     * Otherwise the stored list itself is returned, and changes to it show in this object.
     */
    public List<String> getLeftValues() {
        return Objects.isNull(leftValues) ? Collections.emptyList() : leftValues;
    }

    public List<Operations> getLeftOperations() {
        return Objects.isNull(leftOperations) ? Collections.emptyList() : leftOperations;
    }

    public List<String> getRightValues() {
        return Objects.isNull(rightValues) ? Collections.emptyList() : rightValues;
    }

    public List<Operations> getRightOperations() {
        return Objects.isNull(rightOperations) ? Collections.emptyList() : rightOperations;
    }
}
