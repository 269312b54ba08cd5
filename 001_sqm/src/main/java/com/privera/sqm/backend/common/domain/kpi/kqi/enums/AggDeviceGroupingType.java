/*
 * AggDevice grouping options: NONE or SELF, with no attached data.
 */
package com.privera.sqm.backend.common.domain.kpi.kqi.enums;

public enum AggDeviceGroupingType {
    NONE,
    SELF
}
