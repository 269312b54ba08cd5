/*
 * Manages report configs built from constructor templates. Creation hands the config to the
 * general report-config service, then links the result both ways to its template and to a copy of
 * that template's sheet configurations. Listing is limited to the current user's platform.
 * Modification can widen the template's regularity list. Deletion either archives by flag or
 * unlinks the config from its catalog, reports, sheets and template before removing it. Create and
 * delete write a security log entry and a history record.
 */
package com.privera.sqm.service.reports.constructor;

import com.privera.sqm.backend.common.domain.HistoryLog;
import com.privera.sqm.backend.common.domain.reports.Period;
import com.privera.sqm.backend.common.domain.reports.ReportConfig;
import com.privera.sqm.backend.common.domain.reports.constructor.ConstructorReportConfig;
import com.privera.sqm.backend.common.domain.reports.constructor.template.TemplateConstructorReportConfig;
import com.privera.sqm.backend.common.domain.reports.constructor.template.TemplateSheetConfiguration;
import com.privera.sqm.backend.common.repo.reports.IReportCatalogRepository;
import com.privera.sqm.backend.common.repo.reports.IReportRepository;
import com.privera.sqm.backend.common.repo.reports.constructor.IConstructorReportConfigRepository;
import com.privera.sqm.backend.common.repo.reports.constructor.ITemplateConstructorReportConfigRepository;
import com.privera.sqm.exception.exceptions.EmptyRequestException;
import com.privera.sqm.service.logging.IHistoryLogService;
import com.privera.sqm.service.logging.SecurityLogging;
import com.privera.sqm.service.reports.IReportConfigService;
import com.privera.sqm.service.reports.constructor.interfaces.IConstructorReportConfigService;
import com.privera.sqm.service.reports.constructor.interfaces.ITemplateConstructorReportConfigService;
import com.privera.sqm.service.reports.constructor.interfaces.ITemplateSheetConfigurationService;
import com.privera.sqm.service.util.UserUtilService;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springframework.context.annotation.Profile;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Slf4j
@Service
@Transactional(rollbackFor = Exception.class)
@RequiredArgsConstructor
@Profile(value = {"backend", "report"})
public class ConstructorReportConfigServiceImpl
        implements IConstructorReportConfigService {

    private final IConstructorReportConfigRepository constructorRepository;
    private final ITemplateConstructorReportConfigRepository templateRepository;
    private final IReportConfigService reportConfigService;
    private final ITemplateConstructorReportConfigService templateConstructorService;
    private final ITemplateSheetConfigurationService templateSheetService;
    private final SecurityLogging slog;
    private final IHistoryLogService historyLogService;
    private final UserUtilService userUtilService;
    private final IReportRepository reportRepository;
    private final IReportCatalogRepository reportCatalogRepository;

    @Override
    public ConstructorReportConfig createConstructorReportConfig(Long templateId, ReportConfig config) {
        TemplateConstructorReportConfig template = templateConstructorService.getTemplate(templateId);
        ConstructorReportConfig constructorConfig = new ConstructorReportConfig(config);
        // The config's template field takes the template's constructor type, not the template
        // itself; the entity reference is set later.
        constructorConfig.setTemplate(template.getConstructorType());
        constructorConfig.setDeleted(false);
        // The cast relies on the general service returning the same ConstructorReportConfig
        // subtype it was given.
        ConstructorReportConfig entity = (ConstructorReportConfig) reportConfigService.createReportConfig(constructorConfig);
        // The template's collection and the entity's reference are both set, so either side of the
        // link finds the other.
        template.getConstructorReportConfigs().add(entity);
        entity.setConstructorTemplate(template);

        Set<TemplateSheetConfiguration> sheetConfigurations =
                new HashSet<>(templateSheetService.getAllConfigurationsByTemplateId(templateId));
        entity.setSheetConfigurations(sheetConfigurations);
        // Adds the back-reference on every sheet configuration so the many-to-many link is visible
        // from both sides.
        entity.getSheetConfigurations().forEach(configuration -> configuration.getConstructorReportConfigs().add(entity));

        slog.major(HistoryLog.LogSource.REPORT_CONFIG, HistoryLog.LogAction.CREATE, SecurityLogging.BLANK, entity.toString());
        // History gets the new entity as the after-value and null as the before-value, marking a
        // creation.
        historyLogService.createLogRecord(
                HistoryLog.LogSource.REPORT_CONFIG, HistoryLog.LogAction.CREATE, entity, null);
        return entity;
    }

    @Override
    public ConstructorReportConfig getConstructorReportConfig(Long reportConfigId) {
        // Returns null when the id is unknown, while deletion by id throws in the same case.
        return constructorRepository.findById(reportConfigId).orElse(null);
    }


    @Override
    public List<ConstructorReportConfig> getAllConstructorReportConfig() {
        // Only configs whose template belongs to the current user's platform are returned.
        return constructorRepository.findAllByConstructorTemplatePlatform(userUtilService.getCurrentPlatform());

    }

    @Override
    public ConstructorReportConfig modifyConstructorReportConfig(Long templateId, ReportConfig config) {
        TemplateConstructorReportConfig template = templateConstructorService.getTemplate(templateId);
        // The base modification runs before the regularity check, so it happens even if the
        // template is left unchanged.
        ConstructorReportConfig entity = (ConstructorReportConfig) reportConfigService.modifyReportConfig(config);
        Period.RegularityType regularityType = config.getPeriod().getRegularity();
        List<Period.RegularityType> templateRegularities = template.getRegularityTypes();
        // The list grows only if it is non-empty and lacks the config's regularity: a template
        // listing one regularity, given a config with a different one, ends with two and is saved.
        // A template with an empty list stays empty.
        if (!templateRegularities.isEmpty() && !templateRegularities.contains(regularityType)) {
            templateRegularities.add(regularityType);
            templateRepository.save(template);
        }
        return entity;
    }

    @Override
    public void deleteConstructorReportConfig(Long reportConfigId, boolean archive) {
        // Unknown ids raise EmptyRequestException instead of returning null.
        ConstructorReportConfig entity =
                constructorRepository.findById(reportConfigId).orElseThrow(
                        () -> new EmptyRequestException("Can't find constructorReportConfig with id " + reportConfigId));
        deleteConstructorReportConfig(entity, archive);
    }

    @Override
    public void deleteConstructorReportConfig(ConstructorReportConfig reportConfig, boolean archive) {
        // History (old value set, new null) and the security log are written first, for both
        // archive and hard delete.
        historyLogService.createLogRecord(
                HistoryLog.LogSource.REPORT_CONFIG, HistoryLog.LogAction.DELETE, null, reportConfig);
        slog.major(HistoryLog.LogSource.REPORT_CONFIG, HistoryLog.LogAction.DELETE, reportConfig.toString(), SecurityLogging.BLANK);
        if (archive) {
            // Archiving only sets the deleted flag; catalog, reports, sheets and template links
            // stay in place.
            reportConfig.setDeleted(true);
            constructorRepository.save(reportConfig);
        }
        else {
            // The config leaves its catalog's collection and the catalog is saved before any rows
            // are deleted.
            reportConfig.getCatalog().getReportConfigs().remove(reportConfig);
            reportCatalogRepository.save(reportConfig.getCatalog());
            // Reports are deleted only when there are any.
            if (!reportConfig.getReports().isEmpty()) {
                reportRepository.deleteAll(reportConfig.getReports());
            }
            // Each sheet configuration drops its back-reference, so none keeps pointing at the
            // deleted config.
            reportConfig.getSheetConfigurations().forEach(sheetConfiguration -> sheetConfiguration.getConstructorReportConfigs().remove(reportConfig));
            // The template may be absent; only an existing template has the config removed from
            // its collection.
            if (reportConfig.getConstructorTemplate() != null) {
                reportConfig.getConstructorTemplate().getConstructorReportConfigs().remove(reportConfig);
            }
            // The row is deleted by id last, once all the links above have been removed.
            constructorRepository.deleteById(reportConfig.getId());
        }
    }
}
