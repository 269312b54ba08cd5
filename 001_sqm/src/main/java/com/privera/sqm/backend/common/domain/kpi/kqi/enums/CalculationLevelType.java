/*
 * Calculation levels: NONE, MRF, RF and three CGS variants.
 */
package com.privera.sqm.backend.common.domain.kpi.kqi.enums;

public enum CalculationLevelType {
    NONE,
    MRF,
    RF,
    CGS_VB,
    CGS_TS,
    CGS_PVR
}
