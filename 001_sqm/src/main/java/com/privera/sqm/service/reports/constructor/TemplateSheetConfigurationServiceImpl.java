/*
 * Persists template sheet configurations for the template service. createConfiguration first
 * creates the nested constructor configuration and the column descriptions through their own
 * services, saves the sheet, and then links each column description back to the saved sheet. The
 * remaining methods pass straight through to the repository; a lookup by id returns null when
 * nothing is found, and modifyConfiguration is the plain save that template deletion uses to
 * persist sheets whose template link was cleared.
 */
package com.privera.sqm.service.reports.constructor;

import com.privera.sqm.backend.common.domain.reports.constructor.configuration.ConstructorColumnDescription;
import com.privera.sqm.backend.common.domain.reports.constructor.configuration.ConstructorConfiguration;
import com.privera.sqm.backend.common.domain.reports.constructor.template.TemplateSheetConfiguration;
import com.privera.sqm.backend.common.repo.reports.constructor.ITemplateSheetConfigurationRepository;
import com.privera.sqm.service.reports.constructor.interfaces.IConstructorColumnDescriptionService;
import com.privera.sqm.service.reports.constructor.interfaces.IConstructorConfigurationService;
import com.privera.sqm.service.reports.constructor.interfaces.ITemplateSheetConfigurationService;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Profile;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(rollbackFor = Exception.class)
@Profile({"backend", "report"})
public class TemplateSheetConfigurationServiceImpl implements ITemplateSheetConfigurationService {
    private static final Logger log = LoggerFactory.getLogger(TemplateSheetConfigurationServiceImpl.class);

    private final ITemplateSheetConfigurationRepository templateSheetConfigurationRepository;
    private final IConstructorConfigurationService constructorConfigurationService;
    private final IConstructorColumnDescriptionService columnDescriptionService;

    public TemplateSheetConfigurationServiceImpl(
            ITemplateSheetConfigurationRepository templateSheetConfigurationRepository,
            IConstructorConfigurationService constructorConfigurationService,
            IConstructorColumnDescriptionService columnDescriptionService) {
        this.templateSheetConfigurationRepository = templateSheetConfigurationRepository;
        this.constructorConfigurationService = constructorConfigurationService;
        this.columnDescriptionService = columnDescriptionService;
    }

    @Override
    public TemplateSheetConfiguration createConfiguration(TemplateSheetConfiguration templateSheet) {
        // A null configuration is left as null; otherwise it is replaced by the instance the
        // configuration service returns.
        if (templateSheet.getConfiguration() != null) {
            ConstructorConfiguration configuration =
                    constructorConfigurationService.createConstructorConfiguration(
                            templateSheet.getConfiguration());
            templateSheet.setConfiguration(configuration);
        }

        // Column descriptions are created as a batch through their service and replace the
        // incoming list; a null list stays null.
        if (templateSheet.getColumnDescriptions() != null) {
            List<ConstructorColumnDescription> columnDescriptions =
                    Optional.ofNullable(templateSheet.getColumnDescriptions())
                            .map(columnDescriptionService::createColumnDescriptions)
                            .orElse(new ArrayList<>());
            templateSheet.setColumnDescriptions(columnDescriptions);
        }

        TemplateSheetConfiguration sheetConfiguration =
                templateSheetConfigurationRepository.save(templateSheet);

        // The check reads the list that was replaced above; the back-links are set after the save
        // so every column refers to the persisted sheet.
        if (templateSheet.getColumnDescriptions() != null) {
            sheetConfiguration
                    .getColumnDescriptions()
                    .forEach(column -> column.setSheetConfiguration(sheetConfiguration));
        }

        return sheetConfiguration;
    }

    @Override
    public TemplateSheetConfiguration getConfiguration(Long templateSheetId) {
        // A missing id yields null, not an exception.
        return templateSheetConfigurationRepository.findById(templateSheetId).orElse(null);
    }

    @Override
    public List<TemplateSheetConfiguration> getAllConfigurations() {
        return templateSheetConfigurationRepository.findAll();
    }

    @Override
    public List<TemplateSheetConfiguration> getAllConfigurationsByTemplateId(Long templateId) {
        // Derived query on the sheet's template id, reached through the template association.
        return templateSheetConfigurationRepository.findAllByTemplate_Id(templateId);
    }

    @Override
    public TemplateSheetConfiguration modifyConfiguration(TemplateSheetConfiguration templateSheet) {
        // A plain save with no nested handling, used both for updates and to persist sheets
        // detached during template deletion.
        return templateSheetConfigurationRepository.save(templateSheet);
    }

    @Override
    public void deleteConfiguration(Long templateSheetId) {
        templateSheetConfigurationRepository.deleteById(templateSheetId);
    }
}
