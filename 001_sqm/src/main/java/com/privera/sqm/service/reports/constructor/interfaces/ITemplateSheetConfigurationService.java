/*
 * Declares CRUD access to template sheet configurations, including listing all configurations tied
 * to one template id; modify takes a whole entity rather than an id plus changes.
 */
package com.privera.sqm.service.reports.constructor.interfaces;

import com.privera.sqm.backend.common.domain.reports.constructor.template.TemplateSheetConfiguration;

import java.util.List;

public interface ITemplateSheetConfigurationService {
    TemplateSheetConfiguration createConfiguration(TemplateSheetConfiguration configuration);

    TemplateSheetConfiguration getConfiguration(Long id);

    List<TemplateSheetConfiguration> getAllConfigurations();

    List<TemplateSheetConfiguration> getAllConfigurationsByTemplateId(Long templateId);

    TemplateSheetConfiguration modifyConfiguration(TemplateSheetConfiguration configuration);

    void deleteConfiguration(Long id);
}
