/*
 * Integration tests that run the reporting services against a full Spring Boot context and check
 * report configs, reports, IPTV historical-data collectors, DTO conversion and JDBC row mappers.
 * Before each test, login() saves a fresh user and places it in the security context, and logout()
 * clears it afterwards. The helpers catalog(), newConfig() and config() build a level-one catalog
 * under the B2C root and a daily XLSX config inside it. Most tests delete what they create, and
 * captured console output lets one test check the log line written when a report is updated.
 */
package com.privera.sqm.reports;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.privera.sqm.backend.common.conversation.service.ISqmConversionService;
import com.privera.sqm.backend.common.domain.AuthSubject;
import com.privera.sqm.backend.common.domain.DomainId;
import com.privera.sqm.backend.common.domain.Language;
import com.privera.sqm.backend.common.domain.Platform;
import com.privera.sqm.backend.common.domain.User;
import com.privera.sqm.backend.common.domain.dto.reports.AnnualReportDto;
import com.privera.sqm.backend.common.domain.dto.reports.ReportCatalogDto;
import com.privera.sqm.backend.common.domain.dto.reports.ReportConfigDto;
import com.privera.sqm.backend.common.domain.dto.reports.ReportDto;
import com.privera.sqm.backend.common.domain.dto.reports.TemplateReportTypeDto;
import com.privera.sqm.backend.common.domain.kpi.kqi.enums.ContentType;
import com.privera.sqm.backend.common.domain.reports.Period;
import com.privera.sqm.backend.common.domain.reports.Report;
import com.privera.sqm.backend.common.domain.reports.ReportCatalog;
import com.privera.sqm.backend.common.domain.reports.ReportConfig;
import com.privera.sqm.backend.common.domain.reports.TemplateReportType;
import com.privera.sqm.backend.common.domain.reports.TemplateType;
import com.privera.sqm.backend.common.domain.reports.iptv.HistoricalDataIptv;
import com.privera.sqm.backend.common.domain.reports.iptv.HistoricalDataIptvCollector;
import com.privera.sqm.backend.common.domain.reports.ott.row.mapper.OttHistoricDataRowMapper;
import com.privera.sqm.backend.common.domain.reports.ott.row.mapper.OttRowMapperHelper;
import com.privera.sqm.backend.common.domain.territorycard.TerritoryCardChildResult;
import com.privera.sqm.backend.common.domain.territorycard.TerritoryCardChildResultRowMapper;
import com.privera.sqm.backend.common.repo.IUserRepository;
import com.privera.sqm.backend.common.repo.reports.IReportCatalogRepository;
import com.privera.sqm.exception.exceptions.BadRequestException;
import com.privera.sqm.service.reports.IReportConfigService;
import com.privera.sqm.service.reports.IReportService;
import com.privera.sqm.service.reports.iptv.IHistoricalDataIptvCollectorService;
import com.privera.sqm.service.reports.iptv.IHistoricalDataIptvService;
import com.privera.sqm.service.util.ReportUtilService;
import com.privera.sqm.service.util.WinkMediaTypeUtil;

import java.sql.ResultSet;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * The output-capture extension is what supplies the CapturedOutput parameter that j35 uses to
 * inspect log lines.
 */
@SpringBootTest
@ExtendWith(OutputCaptureExtension.class)
class ReportsTest {

    /**
     * A fixed zone for the timestamps built here. The conversion and row-mapper checks expect the
     * same wall-clock values back, for example 03:04 UTC becoming LocalDateTime 03:04.
     */
    private static final ZoneId UTC = ZoneId.of("UTC");

    @Autowired private IUserRepository userRepository;
    @Autowired private IReportCatalogRepository catalogRepository;
    @Autowired private IReportConfigService configService;
    @Autowired private IReportService reportService;
    @Autowired private IHistoricalDataIptvCollectorService collectorService;
    @Autowired private IHistoricalDataIptvService historicalDataService;
    @Autowired private ISqmConversionService conversionService;

    /**
     * This user is saved again by login() before every test, so each test sees its own distinct
     * user.
     */
    private User user;

    @BeforeEach
    void login() {
        User u = new User();
        // A random suffix keeps each test's login distinct in the shared database across runs.
        u.setLogin("reports-" + UUID.randomUUID());
        u.setPlatform(Platform.B2C);
        u.setFirstName("Rep");
        u.setLastName("Orter");
        user = userRepository.save(u);
        // The principal is an AuthSubject carrying login, platform and language, and its
        // credentials are null. j34 expects a stored config's author and platform to match this
        // principal.
        SecurityContextHolder.getContext().setAuthentication(new UsernamePasswordAuthenticationToken(
                new AuthSubject(user.getLogin(), Platform.B2C, Language.RUSSIAN), null));
    }

    @AfterEach
    void logout() {
        // This stops an authentication from one test leaking into the next test that runs on the
        // same thread.
        SecurityContextHolder.clearContext();
    }

    /**
     * Saves a uniquely named catalog whose parent is the B2C root catalog, found by its root flag
     * and platform. Level 1 marks it as a direct child of that root.
     */
    private ReportCatalog catalog() {
        ReportCatalog catalog = new ReportCatalog();
        catalog.setName("catalog-" + UUID.randomUUID());
        catalog.setParent(catalogRepository.findByRootTrueAndPlatform(Platform.B2C));
        catalog.setLevel(1);
        catalog.setPlatform(Platform.B2C);
        return catalogRepository.save(catalog);
    }

    /**
     * Returns an unsaved config with a random name, XLSX output, the KAB_FOR_ACCESS template and
     * daily regularity. Callers can adjust it before it is persisted.
     */
    private ReportConfig newConfig(ReportCatalog catalog) {
        ReportConfig config = new ReportConfig();
        config.setName("config-" + UUID.randomUUID());
        config.setType(ReportConfig.ConfigType.XLSX);
        config.setTemplate(TemplateReportType.KAB_FOR_ACCESS);
        Period period = new Period();
        period.setRegularity(Period.RegularityType.DAY);
        config.setPeriod(period);
        config.setCatalog(catalog);
        return config;
    }

    /**
     * Creates the config through the service rather than the repository, so server-side fields
     * such as author and platform get filled in.
     */
    private ReportConfig config() {
        return configService.createReportConfig(newConfig(catalog()));
    }

    /**
     * Maps entities to their ids and keeps their order, so ids can be checked with contains or
     * containsExactly.
     */
    private static List<Long> ids(List<? extends DomainId> entities) {
        return entities.stream().map(DomainId::getId).toList();
    }

    /**
     * Covers the whole config lifecycle: create, read, list, template queries, projection counts,
     * modify, soft delete and hard delete.
     */
    @Test
    void j34_reportConfigs() {
        // The baseline count is read first because the database is shared. Two configs with this
        // template are created next, so the count is expected to become before + 2.
        int before = configService.getKqiProjections().get(TemplateReportType.KAB_FOR_ACCESS);
        ReportConfig config = newConfig(catalog());
        // The notify user is only an id reference. The stored config must come back with the full
        // login resolved from it.
        config.setNotifyUsers(Set.of(new User(user.getId())));
        Long id = configService.createReportConfig(config).getId();
        ReportConfig second = newConfig(catalog());
        second.setNotifyUsers(Set.of(new User(user.getId())));
        Long secondId = configService.createReportConfig(second).getId();
        assertThat(configService.getReportConfig(secondId).getNotifyUsers()).hasSize(1);

        ReportConfig stored = configService.getReportConfig(id);
        assertThat(stored.getAuthor().getLogin()).isEqualTo(user.getLogin());
        assertThat(stored.getPlatform()).isEqualTo(Platform.B2C);
        assertThat(stored.getNotifyUsers()).extracting(User::getLogin).containsExactly(user.getLogin());
        assertThat(stored.getCatalog().getReportConfigs()).extracting(DomainId::getId).contains(id);
        assertThat(ids(configService.getAllReportConfigs())).contains(id);
        assertThat(ids(configService.getOnlyActualReportConfigs())).contains(id);
        assertThat(ids(configService.getOnlyDeletedReportConfigs())).doesNotContain(id);
        // Passing true returns exactly these four constructor templates, in this order. Passing
        // false returns eight templates, none of them a constructor.
        assertThat(configService.getTemplateReportTypes(true)).containsExactly(TemplateReportType.DQ_CONSTRUCTOR,
                TemplateReportType.IPTV_CONSTRUCTOR, TemplateReportType.BROADBAND_CONSTRUCTOR, TemplateReportType.SQL_CONSTRUCTOR);
        assertThat(configService.getTemplateReportTypes(false)).hasSize(8).noneMatch(TemplateReportType::isConstructor);
        Map<TemplateReportType, Integer> counts = configService.getKqiProjections();
        assertThat(counts.get(TemplateReportType.KAB_FOR_ACCESS)).isEqualTo(before + 2);
        // Constructor templates have no entry in the projection counts at all, not even a zero.
        assertThat(counts).doesNotContainKey(TemplateReportType.SQL_CONSTRUCTOR);

        // Moves the config to a new catalog and clears its notify users, then checks that modify
        // applies all three changes.
        ReportCatalog other = catalog();
        stored.setName("renamed-" + id);
        stored.setNotifyUsers(Set.of());
        stored.setCatalog(other);
        configService.modifyReportConfig(stored);
        ReportConfig modified = configService.getReportConfig(id);
        assertThat(modified.getName()).isEqualTo("renamed-" + id);
        assertThat(modified.getNotifyUsers()).isEmpty();
        assertThat(modified.getCatalog().getId()).isEqualTo(other.getId());
        // The catalog is read back from the repository to confirm that the fresh catalog now holds
        // exactly this one config.
        assertThat(catalogRepository.findById(other.getId()).orElseThrow().getReportConfigs())
                .extracting(DomainId::getId).containsExactly(id);

        // A true flag performs a soft delete. The config stays readable with isDeleted set, and it
        // moves from the actual list to the deleted list.
        configService.deleteReportConfig(id, true);
        assertThat(configService.getReportConfig(id).isDeleted()).isTrue();
        assertThat(ids(configService.getOnlyDeletedReportConfigs())).contains(id);
        assertThat(ids(configService.getOnlyActualReportConfigs())).doesNotContain(id);
        // A false flag removes the row entirely, after which getReportConfig returns null instead
        // of throwing.
        configService.deleteReportConfig(id, false);
        assertThat(configService.getReportConfig(id)).isNull();
    }

    /**
     * Builds a finished report whose config is given only by id and creates it through the
     * service. An id with no config, such as -1, is rejected with BadRequestException.
     */
    private Report report(Long configId, String name) {
        Report report = new Report();
        report.setName(name);
        report.setState(Report.StateType.DONE);
        report.setConfig(new ReportConfig());
        report.getConfig().setId(configId);
        return reportService.createReport(report);
    }

    @Test
    void j35_reports(CapturedOutput output) {
        Long configId = config().getId();
        assertThatThrownBy(() -> report(-1L, "none")).isInstanceOf(BadRequestException.class);

        Report report = report(configId, "first");
        // The helper never sets a start time, so a non-null value shows that createReport fills it
        // in.
        assertThat(report.getCreateStartTime()).isNotNull();
        Report stored = reportService.getReport(report.getId());
        assertThat(stored.getName()).isEqualTo("first");
        assertThat(stored.getConfig().getId()).isEqualTo(configId);
        assertThat(ids(reportService.getAllReportByConfigId(configId))).containsExactly(report.getId());

        stored.setName("renamed");
        stored.setFilePath("/reports/renamed.xlsx");
        reportService.modifyReport(stored);
        assertThat(reportService.getReport(report.getId()).getFilePath()).isEqualTo("/reports/renamed.xlsx");
        // modifyReport is expected to log an UPDATE line whose Before part prints the report with
        // its old name "first". The brackets and parentheses are escaped because the pattern is a
        // regular expression.
        assertThat(output).containsPattern("Action:\\[UPDATE], Before:\\[Report\\(.*name=first");

        reportService.deleteReport(report.getId());
        assertThat(reportService.getReport(report.getId())).isNull();

        report(configId, "second");
        report(configId, "third");
        assertThat(reportService.getAllReportByConfigId(configId)).hasSize(2);
        // The bulk delete by config must leave no reports behind. After that, the config itself is
        // hard-deleted so the test leaves no rows.
        reportService.deleteReportsByConfig(configId);
        assertThat(reportService.getAllReportByConfigId(configId)).isEmpty();
        configService.deleteReportConfig(configId, false);
    }

    /**
     * Pure conversion checks with no persistence, so ids are set by hand on unsaved objects.
     */
    @Test
    void j36_reportConversion() {
        // The catalog is a bare object carrying only id 5. The DTO is expected to hold that id as
        // the string "5".
        ReportConfig config = newConfig(new ReportCatalog());
        config.getCatalog().setId(5L);
        config.setId(7L);
        config.setMrf("201");
        config.getPeriod().setStartDate(ZonedDateTime.of(2024, 1, 2, 3, 4, 0, 0, UTC));
        config.setNotifyUsers(Set.of(new User(3L)));
        ReportConfigDto configDto = conversionService.convert(config, ReportConfigDto.class);
        // The expected mappings are mrf "201" to mrfId 1 and the KAB_FOR_ACCESS template to id
        // "13". The reverse conversion must restore "201" and the template.
        assertThat(configDto.getMrfId()).isEqualTo(1);
        assertThat(configDto.getTemplateId()).isEqualTo("13");
        assertThat(configDto.getNotifyUserIds()).containsExactly("3");
        assertThat(configDto.getCatalogId()).isEqualTo("5");
        // The start date at 03:04 UTC must appear as LocalDateTime 03:04, and the round trip must
        // restore an equal Period.
        assertThat(configDto.getPeriod().getStartDate()).isEqualTo(LocalDateTime.of(2024, 1, 2, 3, 4));
        ReportConfig back = conversionService.convert(configDto, ReportConfig.class);
        assertThat(back.getMrf()).isEqualTo("201");
        assertThat(back.getPeriod()).isEqualTo(config.getPeriod());
        assertThat(back.getTemplate()).isEqualTo(TemplateReportType.KAB_FOR_ACCESS);
        assertThat(back.getNotifyUsers()).extracting(DomainId::getId).containsExactly(3L);
        assertThat(back.getCatalog().getId()).isEqualTo(5L);

        Report report = new Report();
        report.setId(9L);
        report.setName("r");
        report.setState(Report.StateType.DONE);
        report.setCreateStartTime(ZonedDateTime.of(2024, 1, 2, 3, 4, 0, 0, UTC));
        ReportDto reportDto = conversionService.convert(report, ReportDto.class);
        assertThat(reportDto.getCreateStartTime()).isEqualTo(LocalDateTime.of(2024, 1, 2, 3, 4));
        // A report must survive the round trip to DTO and back as an equal object, including its
        // zoned start time.
        assertThat(conversionService.convert(reportDto, Report.class)).isEqualTo(report);

        ReportCatalog parent = new ReportCatalog();
        parent.setId(1L);
        ReportCatalog child = new ReportCatalog();
        child.setId(2L);
        child.setName("child");
        child.setParent(parent);
        parent.getChildren().add(child);
        // Converting the parent also converts its children. Each child DTO refers back to its
        // parent only through parentId "1".
        ReportCatalogDto catalogDto = conversionService.convert(parent, ReportCatalogDto.class);
        assertThat(catalogDto.getChildren()).extracting(ReportCatalogDto::getParentId).containsExactly("1");
        ReportCatalog catalogBack = conversionService.convert(catalogDto, ReportCatalog.class);
        assertThat(catalogBack.getChildren()).extracting(ReportCatalog::getName).containsExactly("child");
        // The reverse conversion rebuilds the child's parent link from that id.
        assertThat(catalogBack.getChildren().iterator().next().getParent().getId()).isEqualTo(1L);

        // REPORT_OTT maps to id "11" with the STATISTIC template type. Looking up id 11 returns
        // it, and an unknown id such as 99 returns null.
        TemplateReportTypeDto typeDto = conversionService.convert(TemplateReportType.REPORT_OTT, TemplateReportTypeDto.class);
        assertThat(typeDto.getId()).isEqualTo("11");
        assertThat(typeDto.getTemplateType()).isEqualTo(TemplateType.STATISTIC);
        assertThat(TemplateReportType.getTemplateTypeById(11L)).isEqualTo(TemplateReportType.REPORT_OTT);
        assertThat(TemplateReportType.getTemplateTypeById(99L)).isNull();
        // The lookup by template type returns the IPTV report before the OTT report.
        assertThat(TemplateReportType.getTemplateReportByType(TemplateType.STATISTIC))
                .containsExactly(TemplateReportType.REPORT_IPTV, TemplateReportType.REPORT_OTT);

        ReportDto march = new ReportDto();
        march.setCreateStartTime(LocalDateTime.of(2023, 3, 1, 0, 0));
        // The tree groups reports by year and then by month. Two copies of the January 2024 DTO
        // plus one March 2023 DTO give the years 2024 and 2023. Year 2024 holds the single month
        // "January" with both copies, so duplicates are kept rather than merged.
        List<AnnualReportDto> tree = ReportUtilService.buildReportTree(List.of(reportDto, reportDto, march));
        assertThat(tree).extracting(AnnualReportDto::getYear).containsExactlyInAnyOrder("2024", "2023");
        AnnualReportDto year2024 = tree.stream().filter(year -> year.getYear().equals("2024")).findFirst().orElseThrow();
        assertThat(year2024.getMonths()).singleElement()
                .satisfies(month -> assertThat(month.getMonth()).isEqualTo("January"))
                .satisfies(month -> assertThat(month.getReports()).hasSize(2));
    }

    /**
     * Creates a collector covering one day with two historical-data rows, then checks the period,
     * config and collector lookups and the cascading removal.
     */
    @Test
    void j37_historicalDataIptv() {
        ReportConfig config = config();
        ZonedDateTime start = ZonedDateTime.of(2001, 1, 1, 0, 0, 0, 0, UTC);
        HistoricalDataIptvCollector collector = new HistoricalDataIptvCollector();
        collector.setStartPeriod(start);
        collector.setEndPeriod(start.plusDays(1));
        collector.setReportConfig(config);
        collector.getHistoricalData().add(new HistoricalDataIptv());
        collector.getHistoricalData().add(new HistoricalDataIptv());
        Long id = collectorService.createHistoricalDataCollector(collector).getId();

        // A query window matching the collector's full day finds it. A window ending one hour
        // after the start does not, because the collector ends later than that window.
        assertThat(ids(collectorService.getHistoricalDataByPeriod(start, start.plusDays(1)))).contains(id);
        assertThat(ids(collectorService.getHistoricalDataByPeriod(start, start.plusHours(1)))).doesNotContain(id);
        assertThat(ids(collectorService.getHistoricalDataByConfigId(config.getId()))).containsExactly(id);
        assertThat(historicalDataService.getHistoricalDataByCollector(id)).hasSize(2)
                .allSatisfy(data -> assertThat(data.getCollector().getId()).isEqualTo(id));

        // The removal method takes loaded collector objects, not ids. It is expected to remove
        // their historical-data rows too, so the lookup by collector then returns an empty list.
        collectorService.removeHistoricalDataCollectors(List.of(collectorService.getHistoricalDataCollector(id)));
        assertThat(collectorService.getHistoricalDataCollector(id)).isNull();
        assertThat(historicalDataService.getHistoricalDataByCollector(id)).isEmpty();
        configService.deleteReportConfig(config.getId(), false);
    }

    /**
     * The row mappers read a mocked ResultSet. Getters that are not stubbed return Mockito
     * defaults: null for objects and zero for numbers.
     */
    @Test
    void j38_rowMappers() throws Exception {
        ZonedDateTime moment = ZonedDateTime.of(2020, 9, 13, 12, 26, 40, 0, UTC);
        ResultSet rs = mock(ResultSet.class);
        when(rs.getString("asOrganization")).thenReturn("Org");
        when(rs.getInt("asNumber")).thenReturn(5);
        when(rs.getDouble("TV")).thenReturn(0.5);
        // The OTT mapper reads startPeriod as epoch milliseconds and must rebuild the same UTC
        // moment.
        when(rs.getLong("startPeriod")).thenReturn(moment.toInstant().toEpochMilli());
        OttRowMapperHelper ott = new OttHistoricDataRowMapper().mapRow(rs, 0);
        assertThat(ott.getKabOtt().getOrganization()).isEqualTo("Org");
        assertThat(ott.getKabOtt().getNumber()).isEqualTo(5);
        assertThat(ott.getKabOtt().getTv()).isEqualTo(0.5);
        assertThat(ott.getCollector().getStartPeriod()).isEqualTo(moment);

        when(rs.getLong("taskId")).thenReturn(4L);
        when(rs.getString("mrf")).thenReturn("CENTER");
        // The same mock is reused and its stubs accumulate. The territory-card mapper reads start
        // as epoch seconds, not milliseconds, and must also give back the same moment.
        when(rs.getLong("start")).thenReturn(moment.toEpochSecond());
        when(rs.getFloat("auxValue")).thenReturn(1.5f);
        TerritoryCardChildResult territory = new TerritoryCardChildResultRowMapper().mapRow(rs, 0);
        assertThat(territory.getTaskId()).isEqualTo(4L);
        assertThat(territory.getMrf()).isEqualTo("CENTER");
        assertThat(territory.getStartDateTime()).isEqualTo(moment);
        assertThat(territory.getAuxValue()).isEqualTo(1.5f);

        // Media types map as follows: "archive" to PVR, "saved_epg" to EPG, and uppercase "VOD" to
        // VOD. Unmatched types such as "file" and "tv" fall back to NONE.
        assertThat(Stream.of("live", "archive", "VOD", "file", "saved_epg", "tv")
                .map(WinkMediaTypeUtil::getContentTypeByMediaType))
                .containsExactly(ContentType.LIVE, ContentType.PVR, ContentType.VOD, ContentType.NONE, ContentType.EPG,
                        ContentType.NONE);
    }
}
