/*
 * Lists the operators a constructor expression may use, each with its textual symbol and the set
 * of FieldTypes it accepts.
 */
package com.privera.sqm.backend.common.domain.kpi.kqi.constructor.configuration;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public enum Operations {
    NONE("", FieldType.STRING, FieldType.STRING_ARR, FieldType.INTEGER, FieldType.INTEGER_ARR, FieldType.DOUBLE, FieldType.DOUBLE_ARR),
    MINUS("-", FieldType.INTEGER, FieldType.DOUBLE),
    PLUS("+", FieldType.INTEGER, FieldType.DOUBLE),
    MULTIPLY("*", FieldType.INTEGER, FieldType.DOUBLE),
    DIVIDE("/", FieldType.INTEGER, FieldType.DOUBLE),
    /**
     * IF's symbol is a comma, and among the real operators only IF also accepts STRING. NONE has
     * an empty symbol and accepts all six field types, arrays included.
     */
    IF(",", FieldType.INTEGER, FieldType.DOUBLE, FieldType.STRING);

    private String name;
    private Set<FieldType> possibleTypes;

    Operations(String name, FieldType... possibleTypes) {
        this.name = name;
        // The varargs are copied into a HashSet, so membership checks ignore order and duplicates.
        // getPossibleTypes hands out this same set instance.
        this.possibleTypes = new HashSet<>(Arrays.asList(possibleTypes));
    }

    public String getName() {
        return name;
    }

    public Set<FieldType> getPossibleTypes() {
        return possibleTypes;
    }

}
