package com.privera.sqm.backend.common.domain.dto.reports;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class MonthlyReportDto {
    private String month;
    /**
     * Starts as an empty list in both constructors, so addReport meets null only after setReports
     * passes null.
     */
    private List<ReportDto> reports = new ArrayList<>();

    public MonthlyReportDto(String month) {
        this.month = month;
    }

    public void addReport(ReportDto report) {
        reports.add(report);
    }
}
