/*
 * Groups one report period's start, end, report settings and per-organization OTT rows.
 */
package com.privera.sqm.backend.common.domain.reports.ott;

import com.privera.sqm.backend.common.domain.reports.ReportConfig;

import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class KabOttDataCollector
{
    private ZonedDateTime startPeriod;
    private ZonedDateTime endPeriod;
    private ReportConfig reportConfig;
    /**
     * Empty under the no-args constructor; the all-args constructor sets the caller's list
     * instead.
     */
    private List<KabOttData> kabOtts = new ArrayList<>();
}
