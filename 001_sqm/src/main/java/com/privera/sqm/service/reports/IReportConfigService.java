/*
 * Contract for creating, reading, listing, modifying and deleting report configurations and for
 * listing template report types. Both delete overloads take an archive flag, and getKqiProjections
 * returns an Integer for each template report type.
 */
package com.privera.sqm.service.reports;

import com.privera.sqm.backend.common.domain.reports.ReportConfig;
import com.privera.sqm.backend.common.domain.reports.TemplateReportType;

import java.util.List;
import java.util.Map;

public interface IReportConfigService {
    ReportConfig createReportConfig(ReportConfig reportConfig);

    ReportConfig getReportConfig(Long reportConfigId);

    List<ReportConfig> getAllReportConfigs();

    List<ReportConfig> getOnlyActualReportConfigs();

    List<ReportConfig> getOnlyDeletedReportConfigs();

    List<TemplateReportType> getTemplateReportTypes(boolean isConstructor);

    ReportConfig modifyReportConfig(ReportConfig reportConfig);

    void deleteReportConfig(Long reportConfigId, boolean archive);

    void deleteReportConfig(ReportConfig reportConfig, boolean archive);

    Map<TemplateReportType, Integer> getKqiProjections();
}
