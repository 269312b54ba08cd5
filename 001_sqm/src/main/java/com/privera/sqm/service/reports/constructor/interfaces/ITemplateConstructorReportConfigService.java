/*
 * Declares create, fetch-one, fetch-all and delete-by-id operations for template constructor
 * report configs.
 */
package com.privera.sqm.service.reports.constructor.interfaces;

import com.privera.sqm.backend.common.domain.Platform;
import com.privera.sqm.backend.common.domain.dto.reports.constructor.ConstructorColumnDescriptionDto;
import com.privera.sqm.backend.common.domain.dto.reports.constructor.json.TemplateConfigDto;
import com.privera.sqm.backend.common.domain.reports.constructor.template.TemplateConstructorReportConfig;
import com.privera.sqm.backend.common.domain.reports.constructor.template.TemplateConstructorType;

import java.util.List;

public interface ITemplateConstructorReportConfigService {
    TemplateConstructorReportConfig createTemplate(TemplateConstructorReportConfig template);

    TemplateConstructorReportConfig getTemplate(Long id);

    List<TemplateConstructorReportConfig> getAllTemplates();

    void deleteTemplate(Long id);

    /**
     * Combines a template constructor type, a list of column description DTOs and a platform into
     * one TemplateConfigDto.
     */
    TemplateConfigDto getConstructorMetadata(TemplateConstructorType type, List<ConstructorColumnDescriptionDto> columnDescriptions, Platform platform);
}
