package com.privera.sqm.backend.common.domain.kpi.kqi.constructor.condition;

/**
 * Two variable kinds, DB and CUSTOM, as bare constants without fields or methods.
 */
public enum VariableType {
    DB, CUSTOM
}
