/*
 * Declares create, read, modify and delete operations for constructor report configs. Create and
 * modify both take a template id together with a generic ReportConfig. The two delete overloads,
 * one by id and one by entity, both carry an archive flag whose effect is left to implementations.
 */
package com.privera.sqm.service.reports.constructor.interfaces;

import com.privera.sqm.backend.common.domain.reports.ReportConfig;
import com.privera.sqm.backend.common.domain.reports.constructor.ConstructorReportConfig;

import java.util.List;

public interface IConstructorReportConfigService {
    ConstructorReportConfig createConstructorReportConfig(Long templateId, ReportConfig config);

    ConstructorReportConfig getConstructorReportConfig(Long id);

    List<ConstructorReportConfig> getAllConstructorReportConfig();

    ConstructorReportConfig modifyConstructorReportConfig(Long templateId, ReportConfig config);

    void deleteConstructorReportConfig(Long id, boolean archive);

    void deleteConstructorReportConfig(ConstructorReportConfig constructorReportConfig, boolean archive);
}
