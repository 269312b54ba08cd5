/*
 * Integration tests of the report constructor and the kqi SQL builder against the running context.
 * Before each test a new user with a random login is saved and installed in the security context
 * as an AuthSubject principal, so services that record an author or platform find one; after each
 * test the context is cleared. Helper builders make a one-sheet template, catalogs under the root,
 * report configs, column DTOs, request parameters and kqi projections. The tests cover the catalog
 * tree and its cascading deletes, constructor configs and their templates, sheet storage, the
 * column picker, the generated kqi SQL and the DTO conversions in both directions.
 */
package com.privera.sqm.constructor;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.assertj.core.api.Assertions.tuple;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.privera.sqm.backend.common.conversation.service.ISqmConversionService;
import com.privera.sqm.backend.common.domain.AuthSubject;
import com.privera.sqm.backend.common.domain.DomainId;
import com.privera.sqm.backend.common.domain.Language;
import com.privera.sqm.backend.common.domain.Platform;
import com.privera.sqm.backend.common.domain.User;
import com.privera.sqm.backend.common.domain.dto.kpi.kqi.VariableDto;
import com.privera.sqm.backend.common.domain.dto.reports.constructor.ColumnSortDto;
import com.privera.sqm.backend.common.domain.dto.reports.constructor.ConstructorColumnDescriptionDto;
import com.privera.sqm.backend.common.domain.dto.reports.constructor.ConstructorReportConfigDto;
import com.privera.sqm.backend.common.domain.dto.reports.constructor.TemplateConstructorReportConfigDto;
import com.privera.sqm.backend.common.domain.dto.reports.constructor.TemplateSheetConfigurationDto;
import com.privera.sqm.backend.common.domain.dto.reports.constructor.json.PredicateJsonConfigDto;
import com.privera.sqm.backend.common.domain.dto.reports.constructor.json.TemplateConfigDto;
import com.privera.sqm.backend.common.domain.dto.reports.constructor.request.response.RequestDto;
import com.privera.sqm.backend.common.domain.dto.reports.constructor.request.response.ResponseDto;
import com.privera.sqm.backend.common.domain.kpi.kqi.KqiConfig;
import com.privera.sqm.backend.common.domain.kpi.kqi.KqiProjection;
import com.privera.sqm.backend.common.domain.kpi.kqi.PeriodKqi;
import com.privera.sqm.backend.common.domain.kpi.kqi.constructor.condition.Condition;
import com.privera.sqm.backend.common.domain.kpi.kqi.constructor.condition.ConnectionType;
import com.privera.sqm.backend.common.domain.kpi.kqi.constructor.condition.LogicalConditionType;
import com.privera.sqm.backend.common.domain.kpi.kqi.constructor.condition.VariableType;
import com.privera.sqm.backend.common.domain.kpi.kqi.constructor.configuration.FieldType;
import com.privera.sqm.backend.common.domain.kpi.kqi.constructor.configuration.Operations;
import com.privera.sqm.backend.common.domain.kpi.kqi.constructor.configuration.Predicate;
import com.privera.sqm.backend.common.domain.kpi.kqi.constructor.configuration.Variable;
import com.privera.sqm.backend.common.domain.kpi.kqi.enums.AbonentGroupingType;
import com.privera.sqm.backend.common.domain.kpi.kqi.enums.ContentGroupingType;
import com.privera.sqm.backend.common.domain.kpi.kqi.enums.DateTimeGroupingType;
import com.privera.sqm.backend.common.domain.kpi.kqi.enums.EquipmentGroupingType;
import com.privera.sqm.backend.common.domain.kpi.kqi.enums.KqiConfigType;
import com.privera.sqm.backend.common.domain.kpi.kqi.enums.KqiUsageAreaType;
import com.privera.sqm.backend.common.domain.kpi.kqi.enums.LastInchTechnologyGroupingType;
import com.privera.sqm.backend.common.domain.kpi.kqi.enums.LastInchTechnologyType;
import com.privera.sqm.backend.common.domain.kpi.kqi.enums.LastMileTechnologyGroupingType;
import com.privera.sqm.backend.common.domain.kpi.kqi.enums.LastMileTechnologyType;
import com.privera.sqm.backend.common.domain.kpi.kqi.enums.LocationGroupingType;
import com.privera.sqm.backend.common.domain.kpi.kqi.enums.ManufactureGroupingType;
import com.privera.sqm.backend.common.domain.kpi.kqi.enums.ServiceType;
import com.privera.sqm.backend.common.domain.policy.Policy;
import com.privera.sqm.backend.common.domain.reports.Period;
import com.privera.sqm.backend.common.domain.reports.ReportCatalog;
import com.privera.sqm.backend.common.domain.reports.ReportConfig;
import com.privera.sqm.backend.common.domain.reports.TemplateReportType;
import com.privera.sqm.backend.common.domain.reports.TemplateType;
import com.privera.sqm.backend.common.domain.reports.constructor.ConstructorReportConfig;
import com.privera.sqm.backend.common.domain.reports.constructor.DatabaseType;
import com.privera.sqm.backend.common.domain.reports.constructor.configuration.AggregationFunction;
import com.privera.sqm.backend.common.domain.reports.constructor.configuration.ColumnSort;
import com.privera.sqm.backend.common.domain.reports.constructor.configuration.ColumnSortEnum;
import com.privera.sqm.backend.common.domain.reports.constructor.configuration.ColumnTypeEnum;
import com.privera.sqm.backend.common.domain.reports.constructor.configuration.ConstructorColumnDescription;
import com.privera.sqm.backend.common.domain.reports.constructor.configuration.ConstructorConfiguration;
import com.privera.sqm.backend.common.domain.reports.constructor.configuration.ConstructorProperty;
import com.privera.sqm.backend.common.domain.reports.constructor.template.TemplateConstructorReportConfig;
import com.privera.sqm.backend.common.domain.reports.constructor.template.TemplateConstructorType;
import com.privera.sqm.backend.common.domain.reports.constructor.template.TemplateSheetConfiguration;
import com.privera.sqm.backend.common.repo.IUserRepository;
import com.privera.sqm.backend.common.repo.kpi.kqi.IKqiConfigRepository;
import com.privera.sqm.backend.common.repo.kpi.kqi.IKqiProjectionRepository;
import com.privera.sqm.backend.common.repo.policy.IPolicyRepository;
import com.privera.sqm.backend.common.repo.reports.IReportCatalogRepository;
import com.privera.sqm.backend.common.repo.reports.IReportConfigRepository;
import com.privera.sqm.exception.exceptions.BadRequestException;
import com.privera.sqm.exception.exceptions.ForbiddenException;
import com.privera.sqm.service.kqi.constructor.KqiSqlConstructorService;
import com.privera.sqm.service.reports.IReportConfigService;
import com.privera.sqm.service.reports.ReportCatalogService;
import com.privera.sqm.service.reports.constructor.interfaces.IConstructorColumnDescriptionService;
import com.privera.sqm.service.reports.constructor.interfaces.IConstructorReportConfigService;
import com.privera.sqm.service.reports.constructor.interfaces.ITemplateConstructorReportConfigService;
import com.privera.sqm.service.reports.constructor.interfaces.ITemplateSheetConfigurationService;

import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;

@SpringBootTest
class ConstructorTest {

    /**
     * The repositories set up rows or read them directly, including rows the services have marked
     * deleted; the service beans are the code under test.
     */
    @Autowired private IUserRepository userRepository;
    @Autowired private IReportCatalogRepository catalogRepository;
    @Autowired private IReportConfigRepository reportConfigRepository;
    @Autowired private ReportCatalogService catalogService;
    @Autowired private IReportConfigService reportConfigService;
    @Autowired private IConstructorReportConfigService configService;
    @Autowired private ITemplateConstructorReportConfigService templateService;
    @Autowired private ITemplateSheetConfigurationService sheetService;
    @Autowired private IConstructorColumnDescriptionService columnService;
    @Autowired private KqiSqlConstructorService sqlService;
    @Autowired private ISqmConversionService conversionService;
    @Autowired private ObjectMapper objectMapper;
    @Autowired private IPolicyRepository policyRepository;
    @Autowired private IKqiConfigRepository kqiConfigRepository;
    @Autowired private IKqiProjectionRepository projectionRepository;

    /**
     * Saves a user and makes it the authenticated principal, an AuthSubject with its login,
     * platform B2C and Russian language and null credentials. Services under test read the current
     * user from here; j40 expects the template's author to have first name Con and platform B2C.
     */
    @BeforeEach
    void login() {
        User user = new User();
        // The random suffix keeps logins unique, since every test saves a new user and no test
        // deletes one.
        user.setLogin("constructor-" + UUID.randomUUID());
        user.setPlatform(Platform.B2C);
        user.setFirstName("Con");
        user.setLastName("Structor");
        userRepository.save(user);
        SecurityContextHolder.getContext().setAuthentication(new UsernamePasswordAuthenticationToken(
                new AuthSubject(user.getLogin(), Platform.B2C, Language.RUSSIAN), null));
    }

    @AfterEach
    void logout() {
        // Clears the principal so it cannot carry over into a later test run on the same thread.
        SecurityContextHolder.clearContext();
    }

    /**
     * Builds a TABLE-type column description whose display name equals its column name; grouping
     * and aggregation come from the caller.
     */
    private static ConstructorColumnDescription column(String table, String name, boolean grouping, AggregationFunction function) {
        ConstructorColumnDescription column = new ConstructorColumnDescription();
        column.setTableName(table);
        column.setColumnName(name);
        column.setColumnDisplayName(name);
        column.setColumnType(ColumnTypeEnum.TABLE);
        column.setGrouping(grouping);
        column.setAggFunction(function);
        return column;
    }

    /**
     * Builds an unsaved IPTV_CONSTRUCTOR statistic template that is not subdivided, has DAY as its
     * only regularity type and has a random name so names never clash. Its one sheet has limit 10,
     * SQL SELECT 1, a colors property with the values red and green, and three columns where
     * region and mrf group and duration is summed.
     */
    private static TemplateConstructorReportConfig template() {
        TemplateSheetConfiguration sheet = new TemplateSheetConfiguration();
        sheet.setLimit(10);
        sheet.setSql("SELECT 1");
        ConstructorConfiguration configuration = new ConstructorConfiguration();
        configuration.getProperties().add(new ConstructorProperty("colors", List.of("red", "green")));
        sheet.setConfiguration(configuration);
        // Column order is region, duration, mrf; j41_templateSheets and j42 rely on this order
        // after storage.
        sheet.setColumnDescriptions(new ArrayList<>(List.of(column("stb_sessions", "region", true, AggregationFunction.NONE),
                column("stb_sessions", "duration", false, AggregationFunction.SUM),
                column("stb_sessions", "mrf", true, AggregationFunction.NONE))));
        TemplateConstructorReportConfig template = new TemplateConstructorReportConfig();
        template.setName("template-" + UUID.randomUUID());
        template.setSubdivision(false);
        template.setReportType(TemplateReportType.ReportType.NONE);
        template.setTemplateType(TemplateType.STATISTIC);
        template.setDatabaseType(DatabaseType.CLICKHOUSE);
        template.setConstructorType(TemplateReportType.IPTV_CONSTRUCTOR);
        template.getRegularityTypes().add(Period.RegularityType.DAY);
        template.getSheetConfigurations().add(sheet);
        return template;
    }

    /**
     * Creates the catalog through the service rather than the repository, so the service's level,
     * path and parent checks apply.
     */
    private ReportCatalog catalog(String name, ReportCatalog parent) {
        ReportCatalog catalog = new ReportCatalog();
        catalog.setName(name);
        catalog.setParent(parent);
        return catalogService.createReportCatalog(catalog);
    }

    /**
     * Builds an unsaved XLSX report config with a daily period in the given catalog; its template
     * is KAB_FOR_ACCESS, which j39 expects the constructor service to replace with the template's
     * constructor type.
     */
    private ReportConfig config(ReportCatalog catalog) {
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

    private ReportConfig config() {
        // Places the config in a new catalog with a random name under the root, so no two tests
        // share a catalog.
        return config(catalog("catalog-" + UUID.randomUUID(), catalogService.getRootReportCatalog()));
    }

    /**
     * Maps entities to their ids, so assertions compare ids rather than whole entities.
     */
    private static List<Long> ids(List<? extends DomainId> entities) {
        return entities.stream().map(DomainId::getId).toList();
    }

    @Test
    void j33_reportCatalogTree() {
        // A random name for the first level keeps its path unique, while the deeper catalogs can
        // reuse B and C because their paths differ.
        String name = "A-" + UUID.randomUUID();
        ReportCatalog a = catalog(name, catalogService.getRootReportCatalog());
        ReportCatalog b = catalog("B", a);
        ReportCatalog c = catalog("C", b);
        // A direct child of the root has level 1 and parent path /root; C, three steps down, has
        // level 3 and a path that lists A's name and B.
        assertThat(a.getLevel()).isEqualTo(1);
        assertThat(a.getParentPath()).isEqualTo("/root");
        assertThat(c.getLevel()).isEqualTo(3);
        assertThat(c.getParentPath()).isEqualTo("/root/" + name + "/B");
        // A fourth level under C is forbidden, so three levels below the root is the deepest
        // allowed; a catalog with no parent is forbidden as well.
        assertThatThrownBy(() -> catalog("D", c)).isInstanceOf(ForbiddenException.class);
        assertThatThrownBy(() -> catalog("E", null)).isInstanceOf(ForbiddenException.class);

        // Renaming A must rewrite the stored parent path of every descendant, which B and C are
        // read back to prove.
        ReportCatalog renamed = new ReportCatalog();
        renamed.setName(name + "-renamed");
        catalogService.renameReportCatalog(a.getId(), renamed);
        assertThat(catalogService.getReportCatalog(b.getId()).getParentPath()).isEqualTo("/root/" + name + "-renamed");
        assertThat(catalogService.getReportCatalog(c.getId()).getParentPath()).isEqualTo("/root/" + name + "-renamed/B");

        // One plain report config goes into A and one constructor config, made from a fresh
        // template, into C.
        Long inA = reportConfigService.createReportConfig(config(a)).getId();
        Long inC = configService.createConstructorReportConfig(templateService.createTemplate(template()).getId(), config(c)).getId();
        // Listing A returns only configs placed directly in A, not the one in its grandchild C.
        assertThat(ids(catalogService.getListReportConfigs(a.getId()))).containsExactly(inA);

        List<Long> catalogs = List.of(a.getId(), b.getId(), c.getId());
        // Soft delete, flag true, marks all three catalogs and both configs deleted while keeping
        // their rows, so the repositories still find them.
        catalogService.deleteCatalog(a.getId(), true);
        assertThat(catalogRepository.findAllById(catalogs)).hasSize(3).allMatch(ReportCatalog::isDeleted);
        assertThat(reportConfigRepository.findAllById(List.of(inA, inC))).hasSize(2).allMatch(ReportConfig::isDeleted);

        // Hard delete, flag false, on the already soft-deleted A removes every catalog and config
        // row of the subtree.
        catalogService.deleteCatalog(a.getId(), false);
        assertThat(catalogRepository.findAllById(catalogs)).isEmpty();
        assertThat(reportConfigRepository.findAllById(List.of(inA, inC))).isEmpty();
    }

    @Test
    void j39_constructorReportConfigs() {
        TemplateConstructorReportConfig template = templateService.createTemplate(template());
        // The created config takes the template's IPTV_CONSTRUCTOR type as its template, replacing
        // the KAB_FOR_ACCESS set by config().
        ConstructorReportConfig created = configService.createConstructorReportConfig(template.getId(), config());
        Long id = created.getId();
        assertThat(created.getTemplate()).isEqualTo(TemplateReportType.IPTV_CONSTRUCTOR);

        // The stored config holds the template's sheets in the same order and links back to the
        // template.
        ConstructorReportConfig stored = configService.getConstructorReportConfig(id);
        assertThat(ids(new ArrayList<>(stored.getSheetConfigurations())))
                .containsExactlyElementsOf(ids(template.getSheetConfigurations()));
        assertThat(stored.getConstructorTemplate().getId()).isEqualTo(template.getId());
        assertThat(ids(configService.getAllConstructorReportConfig())).contains(id);

        // Saving the config with WEEK adds WEEK to the template's regularity types after the
        // existing DAY.
        stored.getPeriod().setRegularity(Period.RegularityType.WEEK);
        configService.modifyConstructorReportConfig(template.getId(), stored);
        assertThat(templateService.getTemplate(template.getId()).getRegularityTypes())
                .containsExactly(Period.RegularityType.DAY, Period.RegularityType.WEEK);

        // Soft delete keeps the config readable with deleted set, and moves it from the actual
        // list to the deleted list.
        configService.deleteConstructorReportConfig(id, true);
        assertThat(configService.getConstructorReportConfig(id).isDeleted()).isTrue();
        assertThat(ids(reportConfigService.getOnlyDeletedReportConfigs())).contains(id);
        assertThat(ids(reportConfigService.getOnlyActualReportConfigs())).doesNotContain(id);

        // Hard delete removes the row, and a lookup by id then gives null rather than an
        // exception.
        configService.deleteConstructorReportConfig(id, false);
        assertThat(configService.getConstructorReportConfig(id)).isNull();
    }

    @Test
    void j39_configArchivedWithItsTemplate() {
        TemplateConstructorReportConfig template = templateService.createTemplate(template());
        Long id = configService.createConstructorReportConfig(template.getId(), config()).getId();
        // Deleting the template leaves the config row in place but unlinked, so its DTO has a null
        // template id; the config can still be removed for good afterwards.
        templateService.deleteTemplate(template.getId());

        ConstructorReportConfig archived = configService.getConstructorReportConfig(id);
        assertThat(conversionService.convert(archived, ConstructorReportConfigDto.class).getConstructorTemplateId()).isNull();
        configService.deleteConstructorReportConfig(id, false);
        assertThat(configService.getConstructorReportConfig(id)).isNull();
    }

    @Test
    void j41_longSheetFilter() {
        // Each leaf holds a right value of 150 characters, so the AND of two leaves serialises to
        // a predicate string of more than 300 characters.
        Predicate condition = Predicate.builder().condition(Condition.builder().leftValues(List.of("stb_sessions.region"))
                .rightValues(List.of("r".repeat(150))).logicalCondition(LogicalConditionType.EQ).build()).build();
        TemplateSheetConfigurationDto dto = new TemplateSheetConfigurationDto();
        dto.setPredicate(Predicate.builder().predicates(List.of(condition, condition)).connectionType(ConnectionType.AND).build());
        // Conversion writes the predicate tree into the sheet's predicate string; the stored copy
        // must read back equal, so storage must keep the whole length.
        TemplateSheetConfiguration sheet = conversionService.convert(dto, TemplateSheetConfiguration.class);
        String predicate = sheet.getPredicate();

        Long id = sheetService.createConfiguration(sheet).getId();
        assertThat(sheetService.getConfiguration(id).getPredicate()).isEqualTo(predicate);
    }

    @Test
    void j41_templateSheets() {
        TemplateConstructorReportConfig template = templateService.createTemplate(template());
        // After createTemplate the sheet has an id, and its back-references point to the very same
        // instances: the sheet to the template, each property to its configuration, each column to
        // its sheet.
        TemplateSheetConfiguration created = template.getSheetConfigurations().get(0);
        assertThat(created.getId()).isNotNull();
        assertThat(created.getTemplate()).isSameAs(template);
        assertThat(created.getConfiguration().getProperties())
                .allSatisfy(property -> assertThat(property.getConfiguration()).isSameAs(created.getConfiguration()));
        assertThat(created.getColumnDescriptions())
                .allSatisfy(column -> assertThat(column.getSheetConfiguration()).isSameAs(created));

        // Reading by template id returns the one sheet, with columns in insertion order region,
        // duration, mrf and with its single property's values in order.
        List<TemplateSheetConfiguration> found = sheetService.getAllConfigurationsByTemplateId(template.getId());
        assertThat(ids(found)).containsExactly(created.getId());
        TemplateSheetConfiguration stored = found.get(0);
        assertThat(stored.getColumnDescriptions()).extracting(ConstructorColumnDescription::getColumnName)
                .containsExactly("region", "duration", "mrf");
        assertThat(stored.getConfiguration().getProperties()).singleElement()
                .satisfies(property -> assertThat(property.getValues()).containsExactly("red", "green"));
        assertThat(stored.getTemplate().getId()).isEqualTo(template.getId());
    }

    @Test
    void j40_templates() {
        // The template takes its author and platform from the user installed by login.
        TemplateConstructorReportConfig template = templateService.createTemplate(template());
        assertThat(template.getAuthor().getFirstName()).isEqualTo("Con");
        assertThat(template.getPlatform()).isEqualTo(Platform.B2C);
        assertThat(templateService.getTemplate(template.getId()).getName()).isEqualTo(template.getName());
        assertThat(ids(templateService.getAllTemplates())).contains(template.getId());

        // The saved policy gives accidents.policy_name a known value; it is deleted right after
        // the metadata call, whose values were already read by then.
        Policy policy = policyRepository.save(Policy.builder().name("policy-" + UUID.randomUUID()).platform(Platform.B2C).build());
        List<ConstructorColumnDescriptionDto> columns = new ArrayList<>();
        for (String name : List.of("mrf", "region", "segment_b2b", "tv_platform")) {
            columns.add(columnDto("stb_sessions", name));
        }
        columns.add(columnDto("accidents", "policy_name"));
        // For the requested columns the metadata returns possible filter values keyed by table and
        // column, each written as id:name.
        TemplateConfigDto metadata = templateService.getConstructorMetadata(
                TemplateConstructorType.IPTV_CONSTRUCTOR, columns, Platform.B2C);
        policyRepository.delete(policy);
        Map<String, List<String>> values = new HashMap<>();
        metadata.getPredicate().forEach(predicate -> values.put(predicate.getKey(), predicate.getPossibleValues()));
        assertThat(values).containsOnlyKeys("stb_sessions.mrf", "stb_sessions.region", "stb_sessions.segment_b2b",
                "stb_sessions.tv_platform", "accidents.policy_name");
        // mrf and region values come in a fixed order, segment_b2b has eight entries including
        // 0:UNKNOWN, tv_platform's three may come in any order, and the policy shows as its id and
        // name.
        assertThat(values.get("stb_sessions.mrf")).containsExactly("101:CENTER", "102:NW");
        assertThat(values.get("stb_sessions.region")).containsExactly("50:Moscow branch", "78:Saint Petersburg branch");
        assertThat(values.get("stb_sessions.segment_b2b")).hasSize(8).contains("0:UNKNOWN", "1:B2B_KKFU");
        assertThat(values.get("stb_sessions.tv_platform")).containsExactlyInAnyOrder("1:IPTV", "2:OTT", "3:HYBRID");
        assertThat(values.get("accidents.policy_name")).contains(policy.getId() + ":" + policy.getName());

        // Deleting a template that has a config removes the template and leaves the config
        // soft-deleted and no longer linked to it.
        Long configId = configService.createConstructorReportConfig(template.getId(), config()).getId();
        templateService.deleteTemplate(template.getId());
        assertThat(templateService.getTemplate(template.getId())).isNull();
        ConstructorReportConfig archived = configService.getConstructorReportConfig(configId);
        assertThat(archived.isDeleted()).isTrue();
        assertThat(archived.getConstructorTemplate()).isNull();
    }

    /**
     * DTO counterpart of column() without a display name, ungrouped and unaggregated; j44 expects
     * a round trip to reproduce such a DTO exactly.
     */
    private static ConstructorColumnDescriptionDto columnDto(String table, String name) {
        ConstructorColumnDescriptionDto column = new ConstructorColumnDescriptionDto();
        column.setTableName(table);
        column.setColumnName(name);
        column.setColumnType(ColumnTypeEnum.TABLE);
        column.setGrouping(false);
        column.setAggFunction(AggregationFunction.NONE);
        return column;
    }

    /**
     * Builds a TABLE-type request parameter with the given name, grouping flag and function; the
     * two middle arguments stay null.
     */
    private static RequestDto.ParameterRequest param(String name, boolean grouping, AggregationFunction function) {
        return new RequestDto.ParameterRequest(name, grouping, null, null, function, ColumnTypeEnum.TABLE);
    }

    /**
     * Maps each table name to its parameters; LinkedHashMap keeps the response's table order, and
     * a repeated name would keep only its last parameter list.
     */
    private static Map<String, List<ResponseDto.ParameterResponse>> tables(ResponseDto response) {
        Map<String, List<ResponseDto.ParameterResponse>> tables = new LinkedHashMap<>();
        response.getTables().forEach(table -> tables.put(table.getName(), table.getParameters()));
        return tables;
    }

    private static List<String> names(List<ResponseDto.ParameterResponse> parameters) {
        return parameters.stream().map(ResponseDto.ParameterResponse::getName).toList();
    }

    /**
     * Builds an unsaved B2C projection with an hourly period, RF location grouping, dashboard
     * usage and NONE for each other grouping, together with a new KSPD kqi config of the same
     * name; j42 saves the projection and deletes the config separately.
     */
    private static KqiProjection projection(String name) {
        KqiConfig config = new KqiConfig();
        config.setName(name);
        config.setType(KqiConfigType.KSPD);
        config.setPlatform(Platform.B2C);
        KqiProjection projection = new KqiProjection();
        projection.setName(name);
        projection.setDisplayName(name);
        projection.setCreated(ZonedDateTime.now());
        projection.setServiceType(ServiceType.IPTV);
        projection.setPeriod(new PeriodKqi());
        projection.getPeriod().setRegularity(PeriodKqi.RegularityType.HOUR);
        projection.setDateTimeGrouping(DateTimeGroupingType.NONE);
        projection.setLocationGroupingTypeEnumSet(EnumSet.of(LocationGroupingType.RF));
        projection.setLastMileTechnology(LastMileTechnologyType.NONE);
        projection.setLastMileTechnologyGrouping(LastMileTechnologyGroupingType.NONE);
        projection.setLastInchTechnology(LastInchTechnologyType.NONE);
        projection.setLastInchTechnologyGrouping(LastInchTechnologyGroupingType.NONE);
        projection.setManufactureGrouping(ManufactureGroupingType.NONE);
        projection.setEquipmentGrouping(EquipmentGroupingType.NONE);
        projection.setAbonentGrouping(AbonentGroupingType.NONE);
        projection.setContentGroupingType(ContentGroupingType.NONE);
        projection.setUsageAreaTypeEnumSet(EnumSet.of(KqiUsageAreaType.DASHBOARD));
        projection.setPlatform(Platform.B2C);
        projection.setKqiConfig(config);
        return projection;
    }

    @Test
    void j42_columnPicker() {
        List<Period.RegularityType> day = List.of(Period.RegularityType.DAY);
        // With no request and subdivision off, IPTV_CONSTRUCTOR offers stb_sessions and accidents
        // but not channels, each table listing its columns in a fixed order.
        Map<String, List<ResponseDto.ParameterResponse>> plain =
                tables(columnService.getColumnDescriptions(TemplateReportType.IPTV_CONSTRUCTOR, false, day));
        assertThat(plain).containsKeys("stb_sessions", "accidents").doesNotContainKey("channels");
        assertThat(names(plain.get("stb_sessions"))).containsExactly("mrf", "region", "segment_b2b", "tv_platform", "duration");
        assertThat(names(plain.get("accidents"))).containsExactly("policy_name", "accident_count");

        // With subdivision on, only mrf stays enabled in stb_sessions, while accidents keeps its
        // full list.
        Map<String, List<ResponseDto.ParameterResponse>> subdivided =
                tables(columnService.getColumnDescriptions(TemplateReportType.IPTV_CONSTRUCTOR, true, day));
        assertThat(subdivided.get("stb_sessions")).filteredOn(ResponseDto.ParameterResponse::getEnable)
                .extracting(ResponseDto.ParameterResponse::getName).containsExactly("mrf");
        assertThat(names(subdivided.get("accidents"))).containsExactly("policy_name", "accident_count");

        // A grouping column may not carry an aggregate function, so region with grouping and SUM
        // is rejected as a bad request.
        RequestDto.TableRequest wrong = new RequestDto.TableRequest("stb_sessions",
                List.of(param("region", true, AggregationFunction.SUM)));
        assertThatThrownBy(() -> columnService.getColumnDescriptions(TemplateReportType.IPTV_CONSTRUCTOR, day,
                new RequestDto(List.of(wrong)))).isInstanceOf(BadRequestException.class);

        // The saved projection should appear as a column of kqi_build_results; the finally block
        // removes it and its config even when an assertion fails.
        KqiProjection projection = projectionRepository.save(projection("kqi-" + UUID.randomUUID()));
        try {
            // Choosing region grouped and duration summed turns channels on and accidents off, and
            // leaves exactly those two stb_sessions columns enabled with their grouping flags.
            RequestDto.TableRequest chosen = new RequestDto.TableRequest("stb_sessions",
                    List.of(param("region", true, AggregationFunction.NONE), param("duration", false, AggregationFunction.SUM)));
            Map<String, List<ResponseDto.ParameterResponse>> grouped = tables(columnService.getColumnDescriptions(
                    TemplateReportType.IPTV_CONSTRUCTOR, day, new RequestDto(List.of(chosen))));
            assertThat(grouped).containsKeys("stb_sessions", "channels").doesNotContainKey("accidents");
            assertThat(grouped.get("stb_sessions")).filteredOn(ResponseDto.ParameterResponse::getEnable)
                    .extracting(ResponseDto.ParameterResponse::getName, ResponseDto.ParameterResponse::getGrouping)
                    .containsExactly(tuple("region", true), tuple("duration", false));
            // Index 4 is duration in the fixed order mrf, region, segment_b2b, tv_platform,
            // duration; as an aggregated column it offers SUM but not NONE.
            assertThat(grouped.get("stb_sessions").get(4).getAggFunctions()).contains(AggregationFunction.SUM).doesNotContain(AggregationFunction.NONE);
            assertThat(names(grouped.get("channels"))).containsExactly("channel_name", "channel_views");
            assertThat(names(grouped.get("kqi_build_results"))).contains(projection.getName());

            // A request where stb_sessions only aggregates while channels groups is accepted and
            // still returns stb_sessions.
            RequestDto.TableRequest ungrouped = new RequestDto.TableRequest("stb_sessions",
                    List.of(param("duration", false, AggregationFunction.SUM)));
            RequestDto.TableRequest byChannel = new RequestDto.TableRequest("channels",
                    List.of(param("channel_name", true, AggregationFunction.NONE)));
            assertThat(tables(columnService.getColumnDescriptions(TemplateReportType.IPTV_CONSTRUCTOR, day,
                    new RequestDto(List.of(ungrouped, byChannel))))).containsKey("stb_sessions");
        } finally {
            projectionRepository.delete(projection);
            kqiConfigRepository.delete(projection.getKqiConfig());
        }
    }

    /**
     * Builds a one-condition predicate from one left value, the field type, the comparison, the
     * right values and optional operations between them.
     */
    private static Predicate leaf(String left, FieldType type, LogicalConditionType condition, List<String> right,
                                  List<Operations> operations) {
        return Predicate.builder().condition(Condition.builder().leftValues(List.of(left)).type(type)
                .logicalCondition(condition).rightValues(right).rightOperations(operations).build()).build();
    }

    @Test
    void j43_kqiSql() {
        // matched counts rows where a string field equals news AND an integer field is in 1 or 2;
        // the expected SQL shows the string quoted and the integers listed bare.
        Predicate and = Predicate.builder().connectionType(ConnectionType.AND).predicates(List.of(
                leaf("channel", FieldType.STRING, LogicalConditionType.EQ, List.of("news"), null),
                leaf("mrfId", FieldType.INTEGER, LogicalConditionType.IN, List.of("1", "2"), null))).build();
        // Four variables cover each shape: a plain aggregate, a count with a predicate, a sum with
        // a predicate whose right side joins a and % with PLUS, and a custom expression copied as
        // written.
        List<VariableDto> variables = List.of(
                VariableDto.builder().name("total").type(VariableType.DB)
                        .function(com.privera.sqm.backend.common.domain.kpi.kqi.constructor.condition.AggregationFunction.SUM)
                        .aggregateField("duration").build(),
                VariableDto.builder().name("matched").type(VariableType.DB)
                        .function(com.privera.sqm.backend.common.domain.kpi.kqi.constructor.condition.AggregationFunction.COUNT)
                        .predicate(and).build(),
                VariableDto.builder().name("liked").type(VariableType.DB)
                        .function(com.privera.sqm.backend.common.domain.kpi.kqi.constructor.condition.AggregationFunction.SUM)
                        .aggregateField("duration")
                        .predicate(leaf("name", FieldType.STRING, LogicalConditionType.LIKE, List.of("a", "%"), List.of(Operations.PLUS)))
                        .build(),
                VariableDto.builder().name("ratio").type(VariableType.CUSTOM).sqlExpression("total / matched").build());
        ZonedDateTime start = ZonedDateTime.of(2024, 1, 1, 0, 0, 0, 0, ZoneId.of("UTC"));
        // An aggregate with a predicate becomes count(condition) or sumIf(field, condition), and
        // the custom variable is copied with its alias. The RF and MRF keys become the columns
        // mrfId,affilateId in both select and GROUP BY, and CUSTOM_KAB_ITV reads kqi.kab_itv. The
        // time window includes the start and excludes the end, one day later, and the extra filter
        // is wrapped in brackets.
        String sql = sqlService.constructSql(KqiConfigType.CUSTOM_KAB_ITV, variables, start, start.plusDays(1),
                "segment = 1", List.of(KqiProjection.Key.RF, KqiProjection.Key.MRF));
        // contains matches exact text, so the doubled spaces inside these fragments must be
        // produced just as shown.
        assertThat(sql).contains("sum(duration) AS total,\n",
                "count((channel = 'news'   AND mrfId IN( 1,2 ) )) AS matched",
                "sumIf(duration, name LIKE 'a'+'%'  ) AS liked",
                "total / matched AS ratio,\nmrfId,affilateId FROM kqi.kab_itv",
                "event_time >= '2024-01-01 00:00:00' AND event_time < '2024-01-02 00:00:00' AND (segment = 1)",
                "GROUP BY mrfId,affilateId");

        // The overload taking stored Variable entities builds the same kind of SELECT, here
        // max(duration) for a single variable.
        Variable stored = new Variable();
        stored.setName("total");
        stored.setType(VariableType.DB);
        stored.setFunction(com.privera.sqm.backend.common.domain.kpi.kqi.constructor.condition.AggregationFunction.MAX);
        stored.setAggregateField("duration");
        assertThat(sqlService.constructSql(KqiConfigType.CUSTOM_KAB_ITV, start, start, List.of(stored), "1", null))
                .startsWith("SELECT max(duration) AS total FROM");
        // KSPD is rejected with IllegalArgumentException, unlike the CUSTOM_ types used above.
        assertThatThrownBy(() -> sqlService.constructSql(KqiConfigType.KSPD, variables, start, start, "1", null))
                .isInstanceOf(IllegalArgumentException.class);

        // A single quote in a value is escaped with a backslash, so it's is written as 'it\'s' in
        // the SQL.
        VariableDto quoted = VariableDto.builder().name("quoted").type(VariableType.DB)
                .function(com.privera.sqm.backend.common.domain.kpi.kqi.constructor.condition.AggregationFunction.COUNT)
                .predicate(leaf("channel", FieldType.STRING, LogicalConditionType.EQ, List.of("it's"), null)).build();
        assertThat(sqlService.constructSql(KqiConfigType.CUSTOM_KAB_ITV, List.of(quoted), start, start, "1", null))
                .contains("count(channel = 'it\\'s'  ) AS quoted");
    }

    @Test
    void j44_conversion() throws Exception {
        // A sheet DTO with a predicate, a colors configuration mixing a string and a number, and
        // one column sorted descending with priority 2.
        ColumnSortDto sortDto = new ColumnSortDto();
        sortDto.setEnable(true);
        sortDto.setPriority(2);
        sortDto.setSortType(ColumnSortEnum.DESC);
        ConstructorColumnDescriptionDto columnDto = columnDto("stb_sessions", "mrf");
        columnDto.setId("4");
        columnDto.setColumnSort(sortDto);
        TemplateSheetConfigurationDto sheetDto = new TemplateSheetConfigurationDto();
        sheetDto.setId("3");
        sheetDto.setPredicate(leaf("mrfId", FieldType.INTEGER, LogicalConditionType.IN, List.of("1"), null));
        sheetDto.setConfiguration(Map.of("colors", List.of("red", 7)));
        sheetDto.setColumnDescriptions(List.of(columnDto));

        // The predicate is stored as snake_case JSON such as left_values, and configuration values
        // become strings, so the number 7 becomes the string 7.
        TemplateSheetConfiguration sheet = conversionService.convert(sheetDto, TemplateSheetConfiguration.class);
        assertThat(sheet.getPredicate()).contains("\"left_values\":[\"mrfId\"]");
        assertThat(sheet.getConfiguration().getProperties()).singleElement()
                .satisfies(property -> assertThat(property.getValues()).containsExactly("red", "7"));
        ColumnSort sort = sheet.getColumnDescriptions().get(0).getColumnSort();
        assertThat(sort.getSortType()).isEqualTo(ColumnSortEnum.DESC);
        // Converting back restores an equal predicate and column, but the configuration now holds
        // the string 7, so numbers do not survive the round trip as numbers.
        TemplateSheetConfigurationDto back = conversionService.convert(sheet, TemplateSheetConfigurationDto.class);
        assertThat(back.getPredicate()).isEqualTo(sheetDto.getPredicate());
        assertThat(back.getConfiguration()).isEqualTo(Map.of("colors", List.of("red", "7")));
        assertThat(back.getColumnDescriptions()).containsExactly(columnDto);
        // An unreadable predicate string makes the conversion fail with an exception caused by
        // IllegalArgumentException.
        sheet.setPredicate("{not json");
        assertThatThrownBy(() -> conversionService.convert(sheet, TemplateSheetConfigurationDto.class))
                .hasCauseInstanceOf(IllegalArgumentException.class);

        // A template with fixed ids, a creation time, an author and two configs, to check the DTO
        // fields derived from them.
        TemplateConstructorReportConfig template = template();
        template.setId(5L);
        template.getSheetConfigurations().get(0).setId(6L);
        template.setCreationDate(ZonedDateTime.of(2024, 1, 2, 3, 4, 0, 0, ZoneId.of("UTC")));
        template.setAuthor(new User());
        template.getAuthor().setFirstName("Con");
        template.getAuthor().setLastName("Structor");
        template.getConstructorReportConfigs().add(new ConstructorReportConfig());
        template.getConstructorReportConfigs().add(new ConstructorReportConfig());
        TemplateConstructorReportConfigDto templateDto = conversionService.convert(template, TemplateConstructorReportConfigDto.class);
        // The DTO joins the author's first and last names with a space, and reports the number of
        // configs instead of the configs themselves.
        assertThat(templateDto.getAuthorName()).isEqualTo("Con Structor");
        assertThat(templateDto.getConstructorReportConfigSize()).isEqualTo(2);
        assertThat(templateDto.getSheetConfigurations()).singleElement()
                .satisfies(dto -> assertThat(dto.getConfiguration()).containsKey("colors"));
        // Converting back keeps the creation time and the single sheet.
        TemplateConstructorReportConfig templateBack = conversionService.convert(templateDto, TemplateConstructorReportConfig.class);
        assertThat(templateBack.getCreationDate()).isEqualTo(template.getCreationDate());
        assertThat(templateBack.getSheetConfigurations()).hasSize(1);
        // A DTO whose constructor type is KAB_FOR_ACCESS cannot become a template; the root cause
        // is IllegalArgumentException.
        templateDto.setConstructorType(TemplateReportType.KAB_FOR_ACCESS);
        assertThatThrownBy(() -> conversionService.convert(templateDto, TemplateConstructorReportConfig.class))
                .hasRootCauseInstanceOf(IllegalArgumentException.class);

        // A config links to its template by id: the DTO carries 5 as a string, converting back
        // rebuilds a template reference with id 5, and the deleted flag survives both ways.
        ConstructorReportConfig config = new ConstructorReportConfig();
        config.setDeleted(true);
        config.setConstructorTemplate(template);
        ConstructorReportConfigDto configDto = conversionService.convert(config, ConstructorReportConfigDto.class);
        assertThat(configDto.isDeleted()).isTrue();
        assertThat(configDto.getConstructorTemplateId()).isEqualTo("5");
        ConstructorReportConfig configBack = conversionService.convert(configDto, ConstructorReportConfig.class);
        assertThat(configBack.isDeleted()).isTrue();
        assertThat(configBack.getConstructorTemplate().getId()).isEqualTo(5L);
        // The JSON key deleted sets the flag directly, and it also survives conversion to the
        // entity.
        ConstructorReportConfigDto read = objectMapper.readValue("{\"deleted\":true}", ConstructorReportConfigDto.class);
        assertThat(read.isDeleted()).isTrue();
        assertThat(conversionService.convert(read, ConstructorReportConfig.class).isDeleted()).isTrue();
    }
}
