/*
 * Weighting column choices, with NONE placed last rather than first.
 */
package com.privera.sqm.backend.common.domain.kpi.kqi.enums;

public enum  WeightColumnType {
    UNIQUE_USERS,UNIQUE_MACS, SERVICE_COUNT, CHANNEL_RATE, NONE;
}
