/*
 * A Jackson data holder describing one policy function: its name, group, suppression and threshold
 * flags, units, duration settings and parameter lists. Lombok generates the accessors, equality
 * and both constructors. Null references are left out of the JSON output, but primitive flags and
 * the long duration are always written.
 */
package com.privera.sqm.backend.common.domain.dto.policy.metadata;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.privera.sqm.backend.common.domain.policy.Policy;
import com.privera.sqm.dictionary.domain.policy.metadata.PolicyParameter;
import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.FieldDefaults;

import java.beans.ConstructorProperties;
import java.util.List;

/**
 * The names in the constructor list must follow the field declaration order, because Lombok's
 * all-args constructor takes the fields in that order; adding, removing or reordering a field
 * means updating the list to match.
 */
@Data
@FieldDefaults(level = AccessLevel.PRIVATE)
@NoArgsConstructor
@JsonInclude(JsonInclude.Include.NON_NULL)
@AllArgsConstructor(onConstructor = @__(@ConstructorProperties({
        "functionName",
        "group",
        "channelSuppression",
        "topologySuppression",
        "hierarchySuppression",
        "threshold",
        "thresholdUnit",
        "threshold1",
        "threshold1Unit",
        "duration",
        "conditionDuration",
        "conditionDirection",
        "defaultDuration",
        "variedCeaseCondition",
        "conditionKey",
        "availableParameters",
        "availableCountParameters",
        "countThreshold",
        "platform",
        "parameters",
        "countParameters"
} )) )
public class PolicyFunction {

    @JsonProperty("function_name")
    String functionName;

    Policy.PolicyGroup group;

    @JsonProperty("channel_suppression")
    boolean channelSuppression;

    @JsonProperty("topology_suppression")
    boolean topologySuppression;

    @JsonProperty("hierarchy_suppression")
    boolean hierarchySuppression;

    // This flag has no JSON name annotation, unlike its unit string, so it is mapped under its
    // Java name.
    boolean threshold;

    @JsonProperty("threshold_unit")
    String thresholdUnit;

    @JsonProperty("threshold_1")
    boolean threshold1;

    @JsonProperty("threshold_1_unit")
    String threshold1Unit;

    boolean duration;

    @JsonProperty("condition_duration")
    boolean conditionDuration;

    @JsonProperty("condition_direction")
    boolean conditionDirection;

    // Being a primitive long, this is 0 rather than absent when no value is set, and it still
    // appears in output.
    long defaultDuration;

    @JsonProperty("varied_cease_condition")
    boolean variedCeaseCondition;

    @JsonProperty("condition_key")
    String conditionKey;

    @JsonProperty("available_parameters")
    List<String> availableParameters;

    @JsonProperty("available_count_parameters")
    List<String> availableCountParameters;

    @JsonProperty("count_threshold")
    boolean countThreshold;

    @JsonProperty("platform")
    String platform;

    // Holds full parameter objects, while the available lists above hold only strings.
    List<PolicyParameter> parameters;

    List<PolicyParameter> countParameters;
}
