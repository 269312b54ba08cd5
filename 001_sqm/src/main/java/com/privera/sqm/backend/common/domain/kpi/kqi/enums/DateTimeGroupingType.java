/*
 * Date-time grouping granularity: NONE, DAY, WEEK or MONTH.
 */
package com.privera.sqm.backend.common.domain.kpi.kqi.enums;

public enum DateTimeGroupingType {
    NONE,
    DAY,
    WEEK,
    MONTH
}
