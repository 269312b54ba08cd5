/*
 * Lists comparison operators, each with its SQL-like text and the field types it applies to. When
 * the class loads, a static block indexes the operators by the Java class name that FieldType
 * reports. All field types that share a class name are merged into one list without duplicates.
 * getLogicalConditionTypes reads that index. getConditionOpen and getConditionClose wrap the
 * operand in parentheses for any operator that accepts an array type; among these constants that
 * is only IN.
 */
package com.privera.sqm.backend.common.domain.kpi.kqi.constructor.condition;

import com.privera.sqm.backend.common.domain.kpi.kqi.constructor.configuration.FieldType;
import com.privera.sqm.backend.common.domain.kpi.kqi.constructor.configuration.Parentheses;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import static com.privera.sqm.backend.common.domain.kpi.kqi.constructor.configuration.FieldType.DOUBLE;
import static com.privera.sqm.backend.common.domain.kpi.kqi.constructor.configuration.FieldType.DOUBLE_ARR;
import static com.privera.sqm.backend.common.domain.kpi.kqi.constructor.configuration.FieldType.INTEGER;
import static com.privera.sqm.backend.common.domain.kpi.kqi.constructor.configuration.FieldType.INTEGER_ARR;
import static com.privera.sqm.backend.common.domain.kpi.kqi.constructor.configuration.FieldType.STRING;
import static com.privera.sqm.backend.common.domain.kpi.kqi.constructor.configuration.FieldType.STRING_ARR;

public enum LogicalConditionType {
    /**
     * NONE has empty text and no types, so it never enters the index and its open and close
     * strings are both empty.
     */
    NONE(""), EQ("=", STRING, INTEGER, DOUBLE), NE("<>", STRING, INTEGER, DOUBLE), LT("<", INTEGER, DOUBLE),
    LE("<=", INTEGER, DOUBLE), GT(">", INTEGER, DOUBLE), GE(">=", INTEGER, DOUBLE), LIKE("LIKE", STRING),
    NOT_LIKE("NOT LIKE", STRING),
    /**
     * IN accepts both scalar and array types, so it appears in the lists for scalar class names as
     * well as array ones.
     */
    IN("IN", STRING_ARR, INTEGER_ARR, DOUBLE_ARR, STRING, INTEGER, DOUBLE);

    private static Map<String, List<LogicalConditionType>> typeToConditions;

    static {
        typeToConditions = new HashMap<>();
        // groupingBy collects the field types by class name; each group's types then feed one
        // shared list.
        for (Map.Entry<String, List<FieldType>> entry : Arrays.stream(FieldType.values()).collect(Collectors.groupingBy(FieldType::getClassName)).entrySet()) {
            for (FieldType fieldType : entry.getValue()) {
                for (LogicalConditionType conditionType : values()) {
                    if (conditionType.getPossibleType().contains(fieldType)) {
                        typeToConditions.computeIfAbsent(entry.getKey(), v -> new ArrayList<>());
                        // This check keeps an operator from being added twice when several field
                        // types in one group accept it.
                        if (!typeToConditions.get(entry.getKey()).contains(conditionType)) {
                            typeToConditions.get(entry.getKey()).add(conditionType);
                        }
                    }
                }
            }
        }
    }

    private String condition;
    private boolean needQuote;
    private Set<FieldType> possibleTypes;

    LogicalConditionType(String condition, FieldType... possibleTypes) {
        this.condition = condition;
        this.possibleTypes = new HashSet<>(Arrays.asList(possibleTypes));
    }

    /**
     * Return conditions applicable to fields of the given Java class name
     *
     * @param javaType Java class name of the field type
     * @return conditions from enum
     */
    public static List<LogicalConditionType> getLogicalConditionTypes(final String javaType) {
        // Returns null for a class name that no field type reports.
        return typeToConditions.get(javaType);
    }

    public String getConditionOpen() {
        if (this != NONE && possibleTypes.stream().anyMatch(FieldType::isArray)) {
            // For IN this gives "IN" followed directly by the opening parenthesis, with no space;
            // EQ gives just "=".
            return condition + Parentheses.OPEN.getValue();
        }
        return condition;
    }

    public String getConditionClose() {
        if (this != NONE && possibleTypes.stream().anyMatch(FieldType::isArray)) {
            // Pairs with getConditionOpen, so open + operand + close is well formed for every
            // constant; non-array operators add nothing.
            return Parentheses.CLOSE.getValue();
        }
        return "";
    }

    /**
     * Returns the enum's own set, the same one the static block reads while building the index.
     */
    public Set<FieldType> getPossibleType() {
        return possibleTypes;
    }
}
