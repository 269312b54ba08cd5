package com.privera.sqm.backend.common.domain.kpi.kqi.constructor.configuration;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.privera.sqm.backend.common.domain.kpi.kqi.constructor.condition.Condition;
import com.privera.sqm.backend.common.domain.kpi.kqi.constructor.condition.ConnectionType;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.util.List;

/**
 * Tree of conditions: a leaf holds a condition, a node joins its predicates by a connection type or an operation
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class Predicate implements Serializable {
    private List<Predicate> predicates;
    private Condition condition;
    @JsonProperty("connection_type")
    private ConnectionType connectionType;
    private Operations operation;
}
