package com.privera.sqm.backend.common.domain.policy.filtering;

import java.io.Serializable;
import java.util.stream.Stream;

/**
 * Comparison operators for filtering, each carrying a sign string and split into three groups:
 * equality (EQ, NE), numeric ordering (LT, LE, GT, GE) and list membership (IN_LIST, NOT_IN_LIST).
 * The group tests tell callers which kind of operand an operator expects, matching the casts in
 * FilteringLogicalConditionConverter.
 */
public enum FilteringLogicalCondition implements Serializable {
    EQ("=="),
    NE("!="),
    LT("<"),
    LE("<="),
    GT(">"),
    GE(">="),
    IN_LIST("IN_LIST"),
    NOT_IN_LIST("NOT_IN_LIST");

    private String sign;

    FilteringLogicalCondition(String sign) {
        this.sign = sign;
    }

    public String getSign() {
        return sign;
    }

    /**
     * Linear scan over all constants, for example "<=" gives LE; an unknown or null sign returns
     * null rather than throwing.
     */
    public static FilteringLogicalCondition findBySign(String sign) {
        return Stream.of(FilteringLogicalCondition.values())
                .filter(e -> e.sign.equals(sign))
                .findFirst()
                .orElse(null);
    }

    /**
     * Calls equals on the argument, so a null condition throws NullPointerException here and in
     * the two tests below.
     */
    public static boolean isStringOperation(FilteringLogicalCondition condition) {
        if (condition.equals(EQ) || condition.equals(NE))
            return true;
        return false;
    }

    public static boolean isNumericOperation(FilteringLogicalCondition condition) {
        if (condition.equals(LT) || condition.equals(LE) || condition.equals(GT) || condition.equals(GE))
            return true;
        return false;
    }

    public static boolean isListOperation(FilteringLogicalCondition condition) {
        if (condition.equals(IN_LIST) || condition.equals(NOT_IN_LIST))
            return true;
        return false;
    }
}
