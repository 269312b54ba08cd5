/*
 * Abonent grouping options: NONE, SELF, RADACCT and INVENTORY, with no attached data.
 */
package com.privera.sqm.backend.common.domain.kpi.kqi.enums;

public enum AbonentGroupingType {
    NONE,
    SELF,
    RADACCT,
    INVENTORY
}
