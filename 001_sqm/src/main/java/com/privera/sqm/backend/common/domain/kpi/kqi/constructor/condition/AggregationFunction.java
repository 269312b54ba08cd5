/*
 * Lists the aggregation functions, each with a lowercase name and the set of field types it
 * accepts. When the enum class loads, a static block builds an index from field type to the
 * functions that accept it. getFunctionsByType only reads that index. The outer loop runs over
 * field types and the inner loop over constants, so each list keeps declaration order; STRING, for
 * example, maps to [ANY, UNIQ, COUNT].
 */
package com.privera.sqm.backend.common.domain.kpi.kqi.constructor.condition;

import com.privera.sqm.backend.common.domain.kpi.kqi.constructor.configuration.FieldType;
import lombok.Getter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.privera.sqm.backend.common.domain.kpi.kqi.constructor.configuration.FieldType.DOUBLE;
import static com.privera.sqm.backend.common.domain.kpi.kqi.constructor.configuration.FieldType.INTEGER;
import static com.privera.sqm.backend.common.domain.kpi.kqi.constructor.configuration.FieldType.STRING;

@Getter
public enum AggregationFunction {

    ANY("any", STRING, INTEGER, DOUBLE),
    SUM("sum", INTEGER, DOUBLE),
    MIN("min", INTEGER, DOUBLE),
    MAX("max", INTEGER, DOUBLE),
    AVG("avg", INTEGER, DOUBLE),
    MEDIAN("median", INTEGER, DOUBLE),
    UNIQ("uniq", STRING, INTEGER, DOUBLE),
    COUNT("count", STRING, INTEGER, DOUBLE);

    /**
     * Types that no constant lists, such as the array types, get no key here, so
     * getFunctionsByType returns null for them, not an empty list.
     */
    private static Map<FieldType, List<AggregationFunction>> typeToFunction;

    static {
        typeToFunction = new HashMap<>();
        for (FieldType type : FieldType.values()) {
            for (AggregationFunction function : values()) {
                if (function.getPossibleTypes().contains(type)) {
                    // The list is created only on the first match for a type; later matches append
                    // to it.
                    typeToFunction.computeIfAbsent(type, v -> new ArrayList<>());
                    typeToFunction.get(type).add(function);
                }
            }
        }
    }

    private String name;
    private Set<FieldType> possibleTypes;

    AggregationFunction(String name, FieldType... possibleTypes) {
        this.name = name;
        // Copying the varargs into a set makes the contains check in the static block a hash
        // lookup.
        this.possibleTypes = new HashSet<>(Arrays.asList(possibleTypes));
    }

    public static List<AggregationFunction> getFunctionsByType(final FieldType type) {
        return typeToFunction.get(type);
    }
}
