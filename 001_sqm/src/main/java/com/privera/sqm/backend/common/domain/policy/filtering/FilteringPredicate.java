/*
 * Recursive filter-expression node that holds one FilteringCondition and a list of nested
 * predicates joined by a ConnectionType, so filters form a tree read from and written to JSON.
 */
package com.privera.sqm.backend.common.domain.policy.filtering;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.privera.sqm.backend.common.domain.policy.ConnectionType;
import lombok.AllArgsConstructor;
import lombok.Data;

import java.beans.ConstructorProperties;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@Data
@AllArgsConstructor(onConstructor = @__(@ConstructorProperties({"predicates", "condition", "connectionType"})))
public class FilteringPredicate implements Serializable {
    // A null or empty child list is left out of written JSON.
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    @JsonProperty(value = "predicates")
    private List<FilteringPredicate> predicates;

    @JsonProperty(value = "condition")
    private FilteringCondition condition;

    // The JSON key is "connection", although the property is named connectionType.
    @JsonProperty(value = "connection")
    private ConnectionType connectionType;

    // Starts with an empty list so children can be added without null checks; the all-args
    // constructor keeps whatever list it is given, null included.
    public FilteringPredicate() {
        predicates = new ArrayList<>();
    }
}
