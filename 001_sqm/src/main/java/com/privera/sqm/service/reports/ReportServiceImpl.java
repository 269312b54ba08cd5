/*
 * Spring service for the reports that belong to a report config: create, read, modify, delete one,
 * and delete all reports of a config. Each change resolves the owning config by id, keeps the
 * config's reports collection in step with the report, and writes a security log entry; single
 * deletes also write a history record. Writes run in transactions that roll back on any Exception,
 * and reads run read-only.
 */
package com.privera.sqm.service.reports;

import com.privera.sqm.backend.common.domain.HistoryLog;
import com.privera.sqm.backend.common.domain.reports.Report;
import com.privera.sqm.backend.common.domain.reports.ReportConfig;
import com.privera.sqm.backend.common.repo.reports.IReportConfigRepository;
import com.privera.sqm.backend.common.repo.reports.IReportRepository;
import com.privera.sqm.exception.exceptions.BadRequestException;
import com.privera.sqm.exception.exceptions.EmptyRequestException;
import com.privera.sqm.service.logging.IHistoryLogService;
import com.privera.sqm.service.logging.SecurityLogging;

import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import lombok.extern.slf4j.Slf4j;
import org.springframework.context.annotation.Profile;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Slf4j
@Service
@Transactional(rollbackFor = Exception.class)
@Profile({"backend", "report"})
public class ReportServiceImpl implements IReportService {

    private final IReportRepository reportRepository;

    private final IReportConfigRepository reportConfigRepository;

    private final SecurityLogging slog;

    private final IHistoryLogService historyLogService;

    // All four collaborators come in through constructor injection.
    public ReportServiceImpl(IReportRepository reportRepository,
                             IReportConfigRepository reportConfigRepository,
                             SecurityLogging slog,
                             IHistoryLogService historyLogService) {
        this.reportRepository = reportRepository;
        this.reportConfigRepository = reportConfigRepository;
        this.slog = slog;
        this.historyLogService = historyLogService;
    }

    @Override
    public Report createReport(Report report) {
        // getConfig() must be non-null; an unknown config id throws BadRequestException.
        ReportConfig config = reportConfigRepository.findById(report.getConfig().getId())
                .orElseThrow(() -> new BadRequestException("It is necessary to set report config id."));
        report.setConfig(config);
        // The creation start time is always stamped as the current instant in UTC, replacing any
        // value the client sent.
        report.setCreateStartTime(Instant.now().atZone(ZoneId.of("UTC")));
        Report createdReport = reportRepository.save(report);
        // The saved report is added to the config's collection and the config is saved, so both
        // sides agree.
        config.getReports().add(createdReport);
        reportConfigRepository.save(config);
        slog.major(HistoryLog.LogSource.REPORT, HistoryLog.LogAction.CREATE, SecurityLogging.BLANK, createdReport.toString());

        return createdReport;
    }

    @Override
    @Transactional(readOnly = true)
    public Report getReport(Long reportId) {
        return reportRepository.findById(reportId).orElse(null);
    }

    @Override
    @Transactional(readOnly = true)
    public List<Report> getAllReportByConfigId(Long reportConfigId) {
        // This is a derived query on the nested config id property.
        return reportRepository.findAllByConfig_Id(reportConfigId);
    }

    @Override
    public Report modifyReport(Report report) {
        ReportConfig reportConfig = reportConfigRepository.findById(report.getConfig().getId())
                .orElseThrow(() -> new EmptyRequestException("Can't find reportConfig with id " + report.getConfig().getId()));
        // With a null id, or an id with no stored row, the before snapshot is BLANK. The report is
        // then saved as sent, so a null id makes save insert a new row.
        String before = Optional.ofNullable(report.getId()).flatMap(reportRepository::findById).map(Report::toString).orElse(SecurityLogging.BLANK);
        report.setConfig(reportConfig);

        Report result = reportRepository.save(report);

        slog.major(HistoryLog.LogSource.REPORT, HistoryLog.LogAction.UPDATE, before, result.toString());
        return result;
    }

    @Override
    public void deleteReport(Long reportId) {

        Report report = reportRepository.findById(reportId)
                .orElseThrow(() -> new EmptyRequestException("Can't find report with id " + reportId));
        // The report is logged before removal so the entries carry its full state.
        slog.major(HistoryLog.LogSource.REPORT, HistoryLog.LogAction.DELETE, report.toString(), SecurityLogging.BLANK);

        historyLogService.createLogRecord(HistoryLog.LogSource.REPORT, HistoryLog.LogAction.DELETE, null, report);

        // The report is detached from its config and the config is saved before the row is
        // deleted.
        report.getConfig().getReports().remove(report);
        reportConfigRepository.save(report.getConfig());

        reportRepository.deleteById(reportId);
    }

    @Override
    public void deleteReportsByConfig(Long reportConfigId) {
        ReportConfig config = reportConfigRepository.findById(reportConfigId)
                .orElseThrow(() -> new EmptyRequestException("Can't find reportConfig with id " + reportConfigId));

        // The reports are copied before clear(), since clearing empties the very collection that
        // deleteAll needs afterwards.
        List<Report> reports = new ArrayList<>(config.getReports());
        config.getReports().clear();
        reportConfigRepository.save(config);

        reportRepository.deleteAll(reports);
    }
}
