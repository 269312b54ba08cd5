/*
 * Serializable, JSON-bound comparison of a left argument with a right argument through one
 * FilteringLogicalCondition, with an optional alias for the right side. Unknown JSON fields are
 * ignored. @ConstructorProperties names the generated all-args constructor's parameters in
 * declared order.
 */
package com.privera.sqm.backend.common.domain.policy.filtering;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.beans.ConstructorProperties;
import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
@Data
@AllArgsConstructor(onConstructor = @__(@ConstructorProperties({"leftArgument", "rightArgument", "rightArgumentAlias", "condition"})))
@NoArgsConstructor
public class FilteringCondition implements Serializable {
    @JsonProperty(value = "leftArgument")
    private String leftArgument;

    @JsonProperty(value = "rightArgument")
    private String rightArgument;

    @JsonProperty(value = "rightArgumentAlias")
    private String rightArgumentAlias;

    // Read from JSON by constant name, such as "LE", not by its sign.
    @JsonProperty(value = "condition")
    private FilteringLogicalCondition condition;
}
