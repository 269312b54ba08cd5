/*
 * Holds one policy condition case in JSON with snake_case keys: a predicate with a duration
 * checked through one direction, and a count predicate with a threshold checked through another.
 */
package com.privera.sqm.backend.common.domain.dto.policy;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.privera.sqm.backend.common.domain.kpi.kqi.constructor.configuration.Predicate;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

@ToString(callSuper = true)
@Data
@AllArgsConstructor
@NoArgsConstructor
public class ConditionCaseDto {

    protected Predicate predicate;

    @JsonProperty("condition_duration")
    protected Long conditionDuration;

    @JsonProperty("duration_direction")
    protected ComparisonDirection durationDirection;

    @JsonProperty("count_predicate")
    protected Predicate countPredicate;

    @JsonProperty("count_threshold")
    protected Long countThreshold;

    @JsonProperty("count_direction")
    protected ComparisonDirection countDirection;

}
