/*
 * Spring service that manages report configurations for the current user's platform. It creates,
 * lists, modifies, archives or removes configurations, and counts them per template type. Create
 * and modify look up notify users and the catalog by id through the repositories and put the
 * loaded entities in place of the ones the request sent. They also keep each catalog's
 * reportConfigs collection in step with the config's catalog. Every change writes a security log
 * entry through slog, and create and delete also write a history record. Each public method runs
 * in a transaction that rolls back on any Exception.
 */
package com.privera.sqm.service.reports;

import com.privera.sqm.backend.common.domain.DomainId;
import com.privera.sqm.backend.common.domain.HistoryLog;
import com.privera.sqm.backend.common.domain.User;
import com.privera.sqm.backend.common.domain.reports.ReportCatalog;
import com.privera.sqm.backend.common.domain.reports.ReportConfig;
import com.privera.sqm.backend.common.domain.reports.TemplateReportType;
import com.privera.sqm.backend.common.repo.IUserRepository;
import com.privera.sqm.backend.common.repo.reports.IReportCatalogRepository;
import com.privera.sqm.backend.common.repo.reports.IReportConfigRepository;
import com.privera.sqm.backend.common.repo.reports.IReportRepository;
import com.privera.sqm.exception.exceptions.EmptyRequestException;
import com.privera.sqm.service.logging.IHistoryLogService;
import com.privera.sqm.service.logging.SecurityLogging;
import com.privera.sqm.service.util.IUserUtilService;

import java.beans.ConstructorProperties;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springframework.context.annotation.Profile;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * The bean exists only under the backend or report profile; Lombok generates the constructor, and
 * ConstructorProperties names its seven parameters in field order.
 */
@Slf4j
@Service
@Transactional(rollbackFor = Exception.class)
@AllArgsConstructor(onConstructor = @__(@ConstructorProperties({"reportConfigRepository", "userRepository", "reportCatalogRepository", "userUtilService", "slog", "historyLogService", "reportRepository"})))
@Profile({"backend", "report"})
public class ReportConfigServiceImpl implements IReportConfigService {

    private final IReportConfigRepository reportConfigRepository;

    private final IUserRepository userRepository;

    private final IReportCatalogRepository reportCatalogRepository;

    private final IUserUtilService userUtilService;

    private final SecurityLogging slog;

    private final IHistoryLogService historyLogService;

    private final IReportRepository reportRepository;

    @Override
    public ReportConfig createReportConfig(ReportConfig reportConfig) {
        // Author and platform always come from the current user, overriding whatever the request
        // carried.
        User author = userUtilService.getCurrentUser();
        reportConfig.setAuthor(author);
        reportConfig.setPlatform(author.getPlatform());
        // getNotifyUsers() must not be null here. Each user given by id is swapped for the stored
        // User, and an unknown id throws EmptyRequestException, rolling back the whole create;
        // duplicate ids collapse in the Set.
        if (!reportConfig.getNotifyUsers().isEmpty()) {
            Set<User> users = reportConfig.getNotifyUsers()
                    .stream()
                    .map(user -> userRepository.findById(user.getId())
                            .orElseThrow(() -> new EmptyRequestException("Can't find user with id " + user.getId())))
                    .collect(Collectors.toSet());
            reportConfig.setNotifyUsers(users);
        }

        // The catalog is resolved only by id, so getCatalog() must be non-null.
        ReportCatalog catalog = reportCatalogRepository.getOne(reportConfig.getCatalog().getId());
        reportConfig.setCatalog(catalog);

        ReportConfig result = reportConfigRepository.save(reportConfig);
        slog.major(HistoryLog.LogSource.REPORT_CONFIG, HistoryLog.LogAction.CREATE, SecurityLogging.BLANK, result.toString());
        // Adding the saved config to the catalog's collection keeps both sides of the association
        // consistent for the rest of this transaction.
        catalog.getReportConfigs().add(result);

        // A history record for a create has the new state and a null old state.
        historyLogService.createLogRecord(HistoryLog.LogSource.REPORT_CONFIG, HistoryLog.LogAction.CREATE, result, null);

        return result;
    }

    @Override
    public ReportConfig getReportConfig(Long reportConfigId) {
        // A missing id gives null, not an exception.
        return reportConfigRepository.findById(reportConfigId).orElse(null);
    }

    @Override
    public List<ReportConfig> getAllReportConfigs() {
        return reportConfigRepository.findAllReportConfigs(userUtilService.getCurrentPlatform()) ;
    }

    @Override
    public List<ReportConfig> getOnlyActualReportConfigs() {
        // Configs archived through deleteReportConfig(..., true) carry the deleted flag and are
        // filtered out in memory.
        return reportConfigRepository.findAllReportConfigs(userUtilService.getCurrentPlatform()).stream()
                .filter(e -> !e.isDeleted())
                .collect(Collectors.toList());
    }

    @Override
    public List<ReportConfig> getOnlyDeletedReportConfigs() {
        // This is the complement of getOnlyActualReportConfigs over the same platform query.
        return reportConfigRepository.findAllReportConfigs(userUtilService.getCurrentPlatform()).stream()
                .filter(e -> e.isDeleted())
                .collect(Collectors.toList());
    }
    @Override
    public List<TemplateReportType> getTemplateReportTypes(boolean isConstructor) {
        // isConstructor true returns only the constructor types for the platform; false returns
        // all the others.
        return isConstructor ? TemplateReportType.getTypesOnlyConstructor(userUtilService.getCurrentPlatform()) : TemplateReportType.getTypesExcludeConstructor(userUtilService.getCurrentPlatform());
    }

    @Override
    public ReportConfig modifyReportConfig(ReportConfig reportConfig) {
        // Only name, comment, period, notify users and catalog are copied from the request; all
        // other stored fields keep their values.
        ReportConfig entity = reportConfigRepository.findById(reportConfig.getId())
                .orElseThrow(() -> new EmptyRequestException("Can't find reportConfig with id " + reportConfig.getId()));
        // The snapshot is taken before any setter runs, so the security log gets the true old
        // state.
        String before = entity.toString();

        entity.setName(reportConfig.getName());
        entity.setComment(reportConfig.getComment());
        entity.setPeriod(reportConfig.getPeriod());
        // An empty request set clears all notify users, because updateNotifyUsers replaces the set
        // rather than merging.
        Set<Long> newNotifyUserIds = reportConfig.getNotifyUsers()
                .stream()
                .map(DomainId::getId)
                .collect(Collectors.toSet());
        updateNotifyUsers(entity, newNotifyUserIds);

        // Field changes are flushed before any catalog move.
        entity = reportConfigRepository.saveAndFlush(entity);

        // A null catalog in the request, or the same catalog id, leaves the catalog unchanged.
        if (Objects.nonNull(reportConfig.getCatalog())) {
            Long newReportCatalogId = reportConfig.getCatalog().getId();
            boolean equalsCatalog = entity.getCatalog().getId().equals(newReportCatalogId);
            if (!equalsCatalog) {
                entity = updateReportCatalog(entity, newReportCatalogId);
            }
        }

        // Unlike create and delete, modify writes no history record, only the security log.
        slog.major(HistoryLog.LogSource.REPORT_CONFIG, HistoryLog.LogAction.UPDATE, before, entity.toString());
        return entity;
    }

    @Override
    public void deleteReportConfig(Long reportConfigId, boolean archive) {
        ReportConfig entity = reportConfigRepository.findById(reportConfigId)
                .orElseThrow(() -> new EmptyRequestException("Can't find reportConfig with id " + reportConfigId));
        deleteReportConfig(entity, archive);
    }

    @Override
    public void deleteReportConfig(ReportConfig reportConfig, boolean archive) {
        // Both logs are written before the archive flag or removal, so they record the config as
        // it was.
        slog.major(HistoryLog.LogSource.REPORT_CONFIG, HistoryLog.LogAction.DELETE, reportConfig.toString(), SecurityLogging.BLANK);

        historyLogService.createLogRecord(HistoryLog.LogSource.REPORT_CONFIG, HistoryLog.LogAction.DELETE, null, reportConfig);

        // Archive keeps the row with deleted=true. Otherwise the config is detached from its
        // catalog, its reports are deleted, and then the config row is deleted.
        if (archive) {
            reportConfig.setDeleted(true);
            reportConfigRepository.save(reportConfig);
        } else {
            reportConfig.getCatalog().getReportConfigs().remove(reportConfig);
            reportCatalogRepository.save(reportConfig.getCatalog());
            reportRepository.deleteAll(reportConfig.getReports());
            reportConfigRepository.deleteById(reportConfig.getId());
        }
    }

    @Override
    public Map<TemplateReportType, Integer> getKqiProjections() {
        // Only non-constructor types are counted; for example, two types with 3 and 0 stored
        // configs give {A=3, B=0}, so a type with no configs is still present with 0.
        Map<TemplateReportType, Integer> map = new HashMap<>();
        for (TemplateReportType type : TemplateReportType.getTypesExcludeConstructor(userUtilService.getCurrentPlatform())) {
            int size = reportConfigRepository.countAllByTemplateAndPlatform(type, userUtilService.getCurrentPlatform());
            map.put(type, size);
        }
        return map;
    }


    // A null or empty id collection yields an empty set; otherwise each id must exist or
    // EmptyRequestException is thrown.
    private void updateNotifyUsers(ReportConfig entity, Collection<Long> userIds) {
        Set<User> notifyUsers;
        if (userIds == null || userIds.isEmpty()) {
            notifyUsers = new HashSet<>();
        } else {
            notifyUsers = userIds.stream()
                    .map(userId -> userRepository.findById(userId)
                            .orElseThrow(() -> new EmptyRequestException("Can't find user with id " + userId)))
                    .collect(Collectors.toSet());
        }
        entity.setNotifyUsers(notifyUsers);
    }

    // The config is removed from the old catalog's collection, and that catalog is saved, before
    // the reference is switched; then the config is saved and added to the new catalog's
    // collection, which is saved too.
    private ReportConfig updateReportCatalog(ReportConfig reportConfig, Long newReportCatalogId) {

        reportConfig.getCatalog().getReportConfigs().remove(reportConfig);

        reportCatalogRepository.save(reportConfig.getCatalog());

        ReportCatalog reportCatalog = reportCatalogRepository.getOne(newReportCatalogId);
        reportConfig.setCatalog(reportCatalog);

        ReportConfig updatedReportConfig = reportConfigRepository.save(reportConfig);

        reportCatalog.getReportConfigs().add(updatedReportConfig);
        reportCatalogRepository.save(reportCatalog);

        return updatedReportConfig;
    }
}
