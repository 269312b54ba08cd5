/*
 * Carries one variable definition as JSON. Lombok generates its accessors, a builder, and equals,
 * hashCode and toString that also include the inherited DomainId state. Jackson leaves out any
 * null reference field when writing.
 */
package com.privera.sqm.backend.common.domain.dto.kpi.kqi;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.privera.sqm.backend.common.domain.DomainId;
import com.privera.sqm.backend.common.domain.kpi.kqi.constructor.condition.AggregationFunction;
import com.privera.sqm.backend.common.domain.kpi.kqi.constructor.condition.VariableType;
import com.privera.sqm.backend.common.domain.kpi.kqi.constructor.configuration.Predicate;

import javax.validation.constraints.NotNull;

import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@JsonInclude(JsonInclude.Include.NON_NULL)
@Builder
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
@Data
public class VariableDto extends DomainId {

    private String name;

    private AggregationFunction function;

    /**
     * The only field with an explicit JSON key; the others, such as sqlExpression, keep their Java
     * names.
     */
    @JsonProperty("aggregate_field")
    private String aggregateField;

    private String description;

    private Predicate predicate;

    /**
     * Primitive, so it defaults to false and is always written, even under NON_NULL.
     */
    private boolean target;

    /**
     * Checked only when bean validation runs; the builder accepts null.
     */
    @NotNull
    private VariableType type;

    private String sqlExpression;

    private String latexExpression;

 }
