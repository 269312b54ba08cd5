package com.privera.sqm.constructor;

import static org.assertj.core.api.Assertions.assertThat;

import com.privera.sqm.backend.common.domain.AuthSubject;
import com.privera.sqm.backend.common.domain.DomainId;
import com.privera.sqm.backend.common.domain.Language;
import com.privera.sqm.backend.common.domain.Platform;
import com.privera.sqm.backend.common.domain.User;
import com.privera.sqm.backend.common.domain.reports.Period;
import com.privera.sqm.backend.common.domain.reports.ReportCatalog;
import com.privera.sqm.backend.common.domain.reports.ReportConfig;
import com.privera.sqm.backend.common.domain.reports.TemplateReportType;
import com.privera.sqm.backend.common.domain.reports.TemplateType;
import com.privera.sqm.backend.common.domain.reports.constructor.ConstructorReportConfig;
import com.privera.sqm.backend.common.domain.reports.constructor.DatabaseType;
import com.privera.sqm.backend.common.domain.reports.constructor.configuration.AggregationFunction;
import com.privera.sqm.backend.common.domain.reports.constructor.configuration.ColumnTypeEnum;
import com.privera.sqm.backend.common.domain.reports.constructor.configuration.ConstructorColumnDescription;
import com.privera.sqm.backend.common.domain.reports.constructor.configuration.ConstructorConfiguration;
import com.privera.sqm.backend.common.domain.reports.constructor.configuration.ConstructorProperty;
import com.privera.sqm.backend.common.domain.reports.constructor.template.TemplateConstructorReportConfig;
import com.privera.sqm.backend.common.domain.reports.constructor.template.TemplateSheetConfiguration;
import com.privera.sqm.backend.common.repo.IUserRepository;
import com.privera.sqm.backend.common.repo.reports.IReportCatalogRepository;
import com.privera.sqm.service.reports.IReportConfigService;
import com.privera.sqm.service.reports.constructor.interfaces.IConstructorReportConfigService;
import com.privera.sqm.service.reports.constructor.interfaces.ITemplateConstructorReportConfigService;
import com.privera.sqm.service.reports.constructor.interfaces.ITemplateSheetConfigurationService;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;

@SpringBootTest
class ConstructorTest {

    @Autowired private IUserRepository userRepository;
    @Autowired private IReportCatalogRepository catalogRepository;
    @Autowired private IReportConfigService reportConfigService;
    @Autowired private IConstructorReportConfigService configService;
    @Autowired private ITemplateConstructorReportConfigService templateService;
    @Autowired private ITemplateSheetConfigurationService sheetService;

    @BeforeEach
    void login() {
        User user = new User();
        user.setLogin("constructor-" + UUID.randomUUID());
        user.setPlatform(Platform.B2C);
        user.setFirstName("Con");
        user.setLastName("Structor");
        userRepository.save(user);
        SecurityContextHolder.getContext().setAuthentication(new UsernamePasswordAuthenticationToken(
                new AuthSubject(user.getLogin(), Platform.B2C, Language.RUSSIAN), null));
    }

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

    private static TemplateConstructorReportConfig template() {
        TemplateSheetConfiguration sheet = new TemplateSheetConfiguration();
        sheet.setLimit(10);
        sheet.setSql("SELECT 1");
        ConstructorConfiguration configuration = new ConstructorConfiguration();
        configuration.getProperties().add(new ConstructorProperty("colors", List.of("red", "green")));
        sheet.setConfiguration(configuration);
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

    private ReportConfig config() {
        ReportCatalog catalog = new ReportCatalog();
        catalog.setName("catalog-" + UUID.randomUUID());
        catalog.setParent(catalogRepository.findByRootTrueAndPlatform(Platform.B2C));
        catalog.setLevel(1);
        catalog.setPlatform(Platform.B2C);
        ReportConfig config = new ReportConfig();
        config.setName("config-" + UUID.randomUUID());
        config.setType(ReportConfig.ConfigType.XLSX);
        Period period = new Period();
        period.setRegularity(Period.RegularityType.DAY);
        config.setPeriod(period);
        config.setCatalog(catalogRepository.save(catalog));
        return config;
    }

    private static List<Long> ids(List<? extends DomainId> entities) {
        return entities.stream().map(DomainId::getId).toList();
    }

    @Test
    void j39_constructorReportConfigs() {
        TemplateConstructorReportConfig template = templateService.createTemplate(template());
        ConstructorReportConfig created = configService.createConstructorReportConfig(template.getId(), config());
        Long id = created.getId();
        assertThat(created.getTemplate()).isEqualTo(TemplateReportType.IPTV_CONSTRUCTOR);

        ConstructorReportConfig stored = configService.getConstructorReportConfig(id);
        assertThat(ids(new ArrayList<>(stored.getSheetConfigurations())))
                .containsExactlyElementsOf(ids(template.getSheetConfigurations()));
        assertThat(stored.getConstructorTemplate().getId()).isEqualTo(template.getId());
        assertThat(ids(configService.getAllConstructorReportConfig())).contains(id);

        stored.getPeriod().setRegularity(Period.RegularityType.WEEK);
        configService.modifyConstructorReportConfig(template.getId(), stored);
        assertThat(templateService.getTemplate(template.getId()).getRegularityTypes())
                .containsExactly(Period.RegularityType.DAY, Period.RegularityType.WEEK);

        configService.deleteConstructorReportConfig(id, true);
        assertThat(configService.getConstructorReportConfig(id).isDeleted()).isTrue();
        assertThat(ids(reportConfigService.getOnlyDeletedReportConfigs())).contains(id);
        assertThat(ids(reportConfigService.getOnlyActualReportConfigs())).doesNotContain(id);

        configService.deleteConstructorReportConfig(id, false);
        assertThat(configService.getConstructorReportConfig(id)).isNull();
    }

    @Test
    void j41_templateSheets() {
        TemplateConstructorReportConfig template = templateService.createTemplate(template());
        TemplateSheetConfiguration created = template.getSheetConfigurations().get(0);
        assertThat(created.getId()).isNotNull();
        assertThat(created.getTemplate()).isSameAs(template);
        assertThat(created.getConfiguration().getProperties())
                .allSatisfy(property -> assertThat(property.getConfiguration()).isSameAs(created.getConfiguration()));
        assertThat(created.getColumnDescriptions())
                .allSatisfy(column -> assertThat(column.getSheetConfiguration()).isSameAs(created));

        List<TemplateSheetConfiguration> found = sheetService.getAllConfigurationsByTemplateId(template.getId());
        assertThat(ids(found)).containsExactly(created.getId());
        TemplateSheetConfiguration stored = found.get(0);
        assertThat(stored.getColumnDescriptions()).extracting(ConstructorColumnDescription::getColumnName)
                .containsExactly("region", "duration", "mrf");
        assertThat(stored.getConfiguration().getProperties()).singleElement()
                .satisfies(property -> assertThat(property.getValues()).containsExactly("red", "green"));
        assertThat(stored.getTemplate().getId()).isEqualTo(template.getId());
    }
}
