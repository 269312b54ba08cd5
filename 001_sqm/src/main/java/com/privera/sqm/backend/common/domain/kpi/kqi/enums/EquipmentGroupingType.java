/*
 * Equipment grouping options: NONE, SELF, HW, SW or DEVICE_TYPE.
 */
package com.privera.sqm.backend.common.domain.kpi.kqi.enums;

public enum EquipmentGroupingType {
    NONE,
    SELF,
    HW,
    SW,
    DEVICE_TYPE
}
