/*
 * KQI usage areas: DASHBOARD, KQI, REPORTS and DRILLDOWN, with no attached data.
 */
package com.privera.sqm.backend.common.domain.kpi.kqi.enums;

public enum KqiUsageAreaType {
    DASHBOARD,
    KQI,
    REPORTS,
    DRILLDOWN
}
