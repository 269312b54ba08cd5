/*
 * Groups reports into a two-level tree, first by the year of their creation start time and then by
 * month, and returns one annual entry per year.
 */
package com.privera.sqm.service.util;

import com.privera.sqm.backend.common.domain.dto.reports.AnnualReportDto;
import com.privera.sqm.backend.common.domain.dto.reports.MonthlyReportDto;
import com.privera.sqm.backend.common.domain.dto.reports.ReportDto;

import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ReportUtilService {


   public static List<AnnualReportDto> buildReportTree(List<ReportDto> reports){
        Map<String, Map<String, MonthlyReportDto>> root = new HashMap<>();
        reports.forEach(report -> {
            // Year and month are derived from createStartTime, so a report starting in March goes
            // under its year's string, such as "2021", and the English month name "March".
            String reportYear = Integer.toString(report.getCreateStartTime().getYear());
            String reportMonth = report.getCreateStartTime().getMonth().getDisplayName(TextStyle.FULL, Locale.ENGLISH);
            // Both levels are created on first use, so a month exists only if at least one report
            // falls in it; an empty input list gives an empty result.
            root.computeIfAbsent(reportYear, ar -> new HashMap<>()).computeIfAbsent(reportMonth,
                    rm -> new MonthlyReportDto(reportMonth)).addReport(report);
        });
        List<AnnualReportDto> result = new ArrayList<>();
        // Years and months come out of HashMaps, so their order in the result is not guaranteed.
        root.forEach((key, value) -> {
            AnnualReportDto annualReportDto = new AnnualReportDto(key, new ArrayList<>(value.values()));
            result.add(annualReportDto);
        });
        return result;
   }
}
