/*
 * Links each FilteringLogicalCondition to a two-argument Boolean function, filled once by a static
 * initializer. Callers evaluate a condition by looking up its function and applying it to a value
 * and an operand.
 */
package com.privera.sqm.backend.common.domain.policy.filtering;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BiFunction;

public class FilteringLogicalConditionConverter {
    private static Map<FilteringLogicalCondition, BiFunction<Object, Object, Boolean>> mapping = new HashMap<FilteringLogicalCondition, BiFunction<Object, Object, Boolean>>();
    static {
        // Relies on equals, so a null left value throws, and Integer 1 is not equal to Long 1.
        mapping.put(FilteringLogicalCondition.EQ, (a, b) -> a.equals(b));
        mapping.put(FilteringLogicalCondition.NE, (a, b) -> !a.equals(b));
        // Both sides must be Numbers and are compared as doubles, so Integer 3 against Long 5
        // gives true; any other type throws ClassCastException.
        mapping.put(FilteringLogicalCondition.LT, (a, b) -> ((Number)a).doubleValue() < ((Number)b).doubleValue());
        mapping.put(FilteringLogicalCondition.LE, (a, b) -> ((Number)a).doubleValue() <= ((Number)b).doubleValue());
        mapping.put(FilteringLogicalCondition.GT, (a, b) -> ((Number)a).doubleValue() > ((Number)b).doubleValue());
        mapping.put(FilteringLogicalCondition.GE, (a, b) -> ((Number)a).doubleValue() >= ((Number)b).doubleValue());
        // The right argument must be a Collection, and the left value is tested for membership in
        // it.
        mapping.put(FilteringLogicalCondition.IN_LIST, (a, b) -> ((Collection) b).contains(a));
        mapping.put(FilteringLogicalCondition.NOT_IN_LIST, (a, b) -> !((Collection) b).contains(a));
    }

    /**
     * Returns the shared HashMap itself, so any change a caller makes alters every later lookup.
     */
    public static Map<FilteringLogicalCondition, BiFunction<Object, Object, Boolean>> getMapping() {
        return mapping;
    }

    /**
     * Returns null for a null or unmapped condition.
     */
    public static BiFunction<Object, Object, Boolean> getFunction(FilteringLogicalCondition condition){
        return mapping.get(condition);
    }
}
