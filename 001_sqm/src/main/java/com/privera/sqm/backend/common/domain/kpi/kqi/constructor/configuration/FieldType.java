/*
 * Describes the value types a constructor field can hold: each constant carries its element's Java
 * class name, whether the field is an array, and whether its values need quoting.
 */
package com.privera.sqm.backend.common.domain.kpi.kqi.constructor.configuration;

public enum FieldType {
    STRING("java.lang.String", false, true),
    /**
     * Array constants reuse their scalar counterpart's class name and differ only in the array
     * flag. Only the two string types need quoting.
     */
    STRING_ARR("java.lang.String", true, true),
    INTEGER("java.lang.Integer", false, false),
    INTEGER_ARR("java.lang.Integer", true, false),
    DOUBLE("java.lang.Double", false, false),
    DOUBLE_ARR("java.lang.Double", true, false);

    private String className;
    private boolean array;
    private boolean needQuote;

    FieldType(String className, boolean isArray, boolean needQuote) {
        this.className = className;
        this.array = isArray;
        this.needQuote = needQuote;
    }

    public String getClassName() {
        return className;
    }

    public boolean isArray() {
        return array;
    }

    public boolean isNeedQuote() {
        return needQuote;
    }
}
