/*
 * Last-mile technology values; NULL and NONE are separate constants beside FTTB, GPON and XDSL.
 */
package com.privera.sqm.backend.common.domain.kpi.kqi.enums;

public enum LastMileTechnologyType {
    NULL,NONE,FTTB, GPON, XDSL
}
