/*
 * Describes a field type for the KQI constructor together with the logical condition types and the
 * aggregation functions that may be applied to it.
 */
package com.privera.sqm.backend.common.domain.kpi.kqi.constructor.configuration;

import com.privera.sqm.backend.common.domain.kpi.kqi.constructor.condition.AggregationFunction;
import com.privera.sqm.backend.common.domain.kpi.kqi.constructor.condition.LogicalConditionType;

import java.util.List;

import lombok.Data;

@Data
public class Field {
    private FieldType type;
    private List<LogicalConditionType> operations;
    private List<AggregationFunction> functions;
}
