/*
 * JPA entity for a KQI variable in sqm_kqi_variable: a name and description, an aggregation
 * function over aggregateField, a type, a target flag, and its expression both as LaTeX and as SQL
 * text.
 */
package com.privera.sqm.backend.common.domain.kpi.kqi.constructor.configuration;

import com.privera.sqm.backend.common.domain.DomainId;
import com.privera.sqm.backend.common.domain.kpi.kqi.constructor.condition.AggregationFunction;
import com.privera.sqm.backend.common.domain.kpi.kqi.constructor.condition.VariableType;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Table;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@Entity
@Table(name = "sqm_kqi_variable")
public class Variable extends DomainId implements Serializable {

    private String name;

    private String description;

    /**
     * Stored as the enum name, so renaming an AggregationFunction constant breaks rows that hold
     * the old name.
     */
    @Enumerated(EnumType.STRING)
    private AggregationFunction function;

    private boolean target;

    @Column(name = "aggregate_field")
    private String aggregateField;

    @Enumerated(EnumType.STRING)
    private VariableType type;

    @Column(name = "latex_expression", columnDefinition = "TEXT")
    private String latexExpression;

    @Column(name = "sql_expression", columnDefinition = "TEXT")
    private String sqlExpression;

    // Condition tree (Predicate) as JSON
    @Column(columnDefinition = "TEXT")
    private String predicate;
}
