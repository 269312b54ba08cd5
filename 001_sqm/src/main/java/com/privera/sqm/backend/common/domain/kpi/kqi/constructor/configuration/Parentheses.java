/*
 * Maps the two bracket kinds to their literal strings, "(" and ")".
 */
package com.privera.sqm.backend.common.domain.kpi.kqi.constructor.configuration;

public enum Parentheses {
    OPEN("("),
    CLOSE(")");

    private String value;

    Parentheses(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
