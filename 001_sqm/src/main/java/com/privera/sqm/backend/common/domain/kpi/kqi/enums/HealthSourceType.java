/*
 * Two health source kinds, SIGN_LOSS and BUFF_UNDER, with no attached data.
 */
package com.privera.sqm.backend.common.domain.kpi.kqi.enums;

public enum HealthSourceType {
    SIGN_LOSS,
    BUFF_UNDER
}
