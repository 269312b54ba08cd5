/*
 * Transfer form of a policy action: the adapter and instance it uses, a maximum threshold, a
 * frequency threshold type and value, a filtering predicate, and named parameters.
 */
package com.privera.sqm.backend.common.domain.dto.policy;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.privera.sqm.backend.common.domain.dto.DomainIdDto;
import com.privera.sqm.backend.common.domain.policy.Action;
import com.privera.sqm.backend.common.domain.policy.Policy;
import com.privera.sqm.backend.common.domain.policy.filtering.FilteringPredicate;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

import java.util.List;

@Data
@NoArgsConstructor
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class ActionDto extends DomainIdDto {

    /**
     * Typed as Action.ActionType despite the adapter_id name, so the JSON value must be a constant
     * name of that enum.
     */
    @JsonProperty("adapter_id")
    private Action.ActionType adapterId;

    @JsonProperty("instance_id")
    private String instanceId;

    private String name;

    @JsonProperty("max_threshold")
    private Integer maxThreshold;

    @JsonProperty("frequency_threshold_type")
    private Policy.FrequencyThresholdType frequencyThresholdType;

    @JsonProperty("frequency_threshold_value")
    private Integer frequencyThresholdValue;

    @JsonProperty("filtering_predicate")
    private FilteringPredicate filteringPredicate;

    /**
     * Each parameter pairs a uid with a list of values, so one parameter can carry several values.
     */
    private List<ActionParameter> parameters;

    @Data
    @NoArgsConstructor
    @AllArgsConstructor
    public static class ActionParameter {
        private String uid;
        private List<String> value;
    }
}
