/*
 * Contract for creating, reading, modifying and deleting reports, plus listing and bulk deletion
 * keyed by a report configuration id.
 */
package com.privera.sqm.service.reports;

import com.privera.sqm.backend.common.domain.reports.Report;

import java.util.List;

public interface IReportService {

    Report createReport(Report report);

    Report getReport(Long reportId);

    List<Report> getAllReportByConfigId(Long reportConfigId);

    Report modifyReport(Report entity);

    void deleteReport(Long reportId);

    void deleteReportsByConfig(Long reportConfigId);
}
