/*
 * Saves a two-level catalog, a KQI config with one variable, and two projections built as DTOs and
 * then converted, and checks the repository queries against those rows. A random UUID suffix on
 * every name keeps the rows apart from others in the same database, and the finally block deletes
 * them again. The projections are saved inside a TransactionTemplate callback together with the
 * getById call whose reference they are attached to. The two projections differ in predefined flag
 * and location grouping, so the predefined-projection query can be checked for both a match and a
 * miss.
 */
package com.privera.sqm.kqi;

import static org.assertj.core.api.Assertions.assertThat;

import com.privera.sqm.backend.common.conversation.service.ISqmConversionService;
import com.privera.sqm.backend.common.domain.Platform;
import com.privera.sqm.backend.common.domain.dto.kpi.kqi.KqiProjectionDto;
import com.privera.sqm.backend.common.domain.dto.kpi.kqi.PeriodKqiDto;
import com.privera.sqm.backend.common.domain.kpi.kqi.KqiCatalog;
import com.privera.sqm.backend.common.domain.kpi.kqi.KqiConfig;
import com.privera.sqm.backend.common.domain.kpi.kqi.KqiProjection;
import com.privera.sqm.backend.common.domain.kpi.kqi.PeriodKqi.RegularityType;
import com.privera.sqm.backend.common.domain.kpi.kqi.constructor.configuration.Variable;
import com.privera.sqm.backend.common.domain.kpi.kqi.enums.*;
import com.privera.sqm.backend.common.repo.kpi.kqi.IKqiCatalogRepository;
import com.privera.sqm.backend.common.repo.kpi.kqi.IKqiConfigRepository;
import com.privera.sqm.backend.common.repo.kpi.kqi.IKqiProjectionRepository;
import com.privera.sqm.backend.common.repo.kpi.kqi.IVariableRepository;

import java.time.LocalDateTime;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.transaction.support.TransactionTemplate;

@SpringBootTest
class KqiStorageTest {

    @Autowired private IKqiCatalogRepository catalogs;
    @Autowired private IKqiConfigRepository configs;
    @Autowired private IKqiProjectionRepository projections;
    @Autowired private IVariableRepository variables;
    @Autowired private ISqmConversionService conversionService;
    @Autowired private TransactionTemplate tx;

    @Test
    void j28_kqiStorage() {
        // Suffix for every name below, so the lookups by name find only this run's rows.
        String u = UUID.randomUUID().toString();
        KqiCatalog root = new KqiCatalog();
        root.setName("root-" + u);
        root.setRoot(true);
        root.setPlatform(Platform.NONE);
        // The root is saved first so the child can point at a persisted parent.
        root = catalogs.save(root);
        KqiCatalog child = new KqiCatalog();
        child.setName("child-" + u);
        child.setRoot(false);
        child.setPlatform(Platform.NONE);
        child.setParent(root);
        child = catalogs.save(child);
        KqiConfig config = new KqiConfig();
        try {
            Variable variable = new Variable();
            variable.setName("v-" + u);
            config.setName("kqi-" + u);
            config.setType(KqiConfigType.CUSTOM_KAB_ITV);
            config.setPlatform(Platform.NONE);
            config.setCatalog(child);
            config.setVariables(List.of(variable));
            config.setGroupings(List.of("MRF", "RF"));
            config.setGroupingKeysList(List.of(KqiProjection.Key.MRF, KqiProjection.Key.RF));
            // The variable is never saved through its own repository; the later lookup by its id
            // relies on the config save storing it as well.
            config = configs.save(config);
            // a converted projection holds an id-only KqiConfig: the caller puts the managed one in its place
            Long configId = config.getId();
            // getById and both saves share one transaction, so the reference returned by getById
            // stays usable while the projections are written.
            tx.executeWithoutResult(s -> {
                KqiConfig managed = configs.getById(configId);
                // p1 is predefined and grouped by MRF; p2 is not predefined and is grouped by RF.
                save(projection("p1-" + u, configId, LocationGroupingType.MRF), managed, true);
                save(projection("p2-" + u, configId, LocationGroupingType.RF), managed, false);
            });

            // Expects the children of the NONE root to be exactly the child saved above.
            assertThat(catalogs.findByRootTrueAndPlatform(Platform.NONE).getChildren()).extracting(KqiCatalog::getId).containsExactly(child.getId());
            assertThat(configs.findByPlatformAndHidden(Platform.NONE, false)).extracting(KqiConfig::getId).contains(configId);
            assertThat(configs.findByTypeAndPlatform(KqiConfigType.CUSTOM_KAB_ITV, Platform.NONE)).extracting(KqiConfig::getId).contains(configId);
            KqiConfig found = configs.findByNameAndPlatform("kqi-" + u, Platform.NONE);
            // The grouping keys must read back in the order they were saved.
            assertThat(found.getGroupingKeysList()).containsExactly(KqiProjection.Key.MRF, KqiProjection.Key.RF);
            assertThat(found.getCatalog().getId()).isEqualTo(child.getId());
            assertThat(variables.findById(found.getVariables().get(0).getId())).isPresent();

            List<KqiProjection> byConfig = projections.findByKqiConfigId(configId);
            // Both DTOs set mrf "1", yet the stored projections hold "201", because the
            // DTO-to-entity conversion changes the value.
            assertThat(byConfig).extracting(KqiProjection::getMrf).containsOnly("201");
            assertThat(projections.projectionCountByKqiConfigId(configId)).isEqualTo(2);
            KqiProjection p1 = projections.findByNameAndPlatform("p1-" + u, Platform.NONE).get(0);
            // Loading through findByIdForWrite inside a committed transaction is expected to raise
            // the stored version by exactly one, which the next line checks against the copy read
            // before.
            tx.execute(s -> projections.findByIdForWrite(p1.getId()));
            assertThat(projections.findById(p1.getId()).get().getVersion()).isEqualTo(p1.getVersion() + 1);

            List<KqiConfigType> types = List.of(KqiConfigType.CUSTOM_KAB_ITV);
            // The MRF query finds p1 because it is predefined, hourly, DASHBOARD-scoped and
            // grouped by MRF.
            assertThat(projections.findPredefinedProjections(RegularityType.HOUR, types, List.of(LocationGroupingType.MRF), "DASHBOARD", Platform.NONE))
                    .extracting(KqiProjection::getName).contains("p1-" + u);
            // Neither name may appear for RF: p1 is grouped by MRF, and p2, though grouped by RF,
            // is not predefined.
            assertThat(projections.findPredefinedProjections(RegularityType.HOUR, types, List.of(LocationGroupingType.RF), "DASHBOARD", Platform.NONE))
                    .extracting(KqiProjection::getName).doesNotContain("p1-" + u, "p2-" + u);
        } finally {
            // Removes rows so that each goes before the rows it refers to: projections, then the
            // config, then its variables, then the child before the root.
            projections.deleteAll(projections.findByKqiConfigId(config.getId()));
            configs.deleteById(config.getId());
            variables.deleteAll(config.getVariables());
            catalogs.deleteAll(List.of(child, root));
        }
    }

    /**
     * Builds a projection DTO with hourly regularity, mrf "1" and the given location grouping,
     * sets each of the other grouping and technology fields to NONE, and refers to the config by
     * its id as a String.
     */
    private KqiProjectionDto projection(String name, Long configId, LocationGroupingType location) {
        KqiProjectionDto dto = new KqiProjectionDto();
        dto.setName(name);
        dto.setDisplayName(name);
        dto.setCreated(LocalDateTime.now());
        dto.setServiceType(ServiceType.IPTV);
        PeriodKqiDto period = new PeriodKqiDto();
        period.setRegularity(RegularityType.HOUR);
        dto.setPeriod(period);
        dto.setDateTimeGrouping(DateTimeGroupingType.NONE);
        dto.setMrf("1");
        dto.setLocationGroupingTypeSet(Set.of(location));
        dto.setLastMileTechnology(LastMileTechnologyType.NONE);
        dto.setLastMileTechnologyGrouping(LastMileTechnologyGroupingType.NONE);
        dto.setLastInchTechnology(LastInchTechnologyType.NONE);
        dto.setLastInchTechnologyGrouping(LastInchTechnologyGroupingType.NONE);
        dto.setManufactureGrouping(ManufactureGroupingType.NONE);
        dto.setEquipmentGrouping(EquipmentGroupingType.NONE);
        dto.setAbonentGrouping(AbonentGroupingType.NONE);
        dto.setContentGroupingType(ContentGroupingType.NONE);
        dto.setKqiConfigId(String.valueOf(configId));
        return dto;
    }

    /**
     * Once the DTO is converted, sets the managed config, the predefined flag and the DASHBOARD
     * usage area that the predefined query filters on, then saves.
     */
    private void save(KqiProjectionDto dto, KqiConfig managed, boolean predefined) {
        KqiProjection projection = conversionService.convert(dto, KqiProjection.class);
        projection.setKqiConfig(managed);
        projection.setPredefined(predefined);
        projection.setUsageAreaTypeEnumSet(EnumSet.of(KqiUsageAreaType.DASHBOARD));
        projections.save(projection);
    }
}
