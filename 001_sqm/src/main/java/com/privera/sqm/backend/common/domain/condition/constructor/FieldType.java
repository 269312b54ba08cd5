/*
 * Kinds of value a constructor condition field can declare.
 */
package com.privera.sqm.backend.common.domain.condition.constructor;

public enum FieldType {
    STRING,
    ARR_INTEGER,
    ARR_SINGLE_INTEGER
}
