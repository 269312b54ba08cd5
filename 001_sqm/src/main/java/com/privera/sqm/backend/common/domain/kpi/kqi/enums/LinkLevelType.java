/*
 * Link level values BRAS, GLOBAL, BPE and OTHER, with no NONE constant.
 */
package com.privera.sqm.backend.common.domain.kpi.kqi.enums;

public enum LinkLevelType {
    BRAS, GLOBAL, BPE, OTHER
}
