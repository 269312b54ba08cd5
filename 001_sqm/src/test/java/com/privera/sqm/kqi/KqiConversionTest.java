/*
 * Round-trips KQI entities through the Spring conversion service and checks both directions: a
 * KqiConfig to its DTO and back, a KqiProjection to its DTO and back, the defaults the PeriodKqi
 * conversions apply, and a three-node KqiCatalog tree. Every conversion goes through the one
 * autowired ISqmConversionService, so the converters registered in the application context are
 * what gets checked. Every entity is built in memory, and nothing is saved.
 */
package com.privera.sqm.kqi;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.tuple;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.privera.sqm.backend.common.conversation.service.ISqmConversionService;
import com.privera.sqm.backend.common.domain.Platform;
import com.privera.sqm.backend.common.domain.dto.kpi.kqi.KqiCatalogDto;
import com.privera.sqm.backend.common.domain.dto.kpi.kqi.KqiConfigDto;
import com.privera.sqm.backend.common.domain.dto.kpi.kqi.KqiProjectionDto;
import com.privera.sqm.backend.common.domain.dto.kpi.kqi.PeriodKqiDto;
import com.privera.sqm.backend.common.domain.kpi.kqi.KqiCatalog;
import com.privera.sqm.backend.common.domain.kpi.kqi.KqiConfig;
import com.privera.sqm.backend.common.domain.kpi.kqi.KqiProjection;
import com.privera.sqm.backend.common.domain.kpi.kqi.PeriodKqi;
import com.privera.sqm.backend.common.domain.kpi.kqi.PeriodKqi.RegularityType;
import com.privera.sqm.backend.common.domain.kpi.kqi.constructor.condition.AggregationFunction;
import com.privera.sqm.backend.common.domain.kpi.kqi.constructor.condition.Condition;
import com.privera.sqm.backend.common.domain.kpi.kqi.constructor.condition.LogicalConditionType;
import com.privera.sqm.backend.common.domain.kpi.kqi.constructor.condition.VariableType;
import com.privera.sqm.backend.common.domain.kpi.kqi.constructor.configuration.FieldType;
import com.privera.sqm.backend.common.domain.kpi.kqi.constructor.configuration.Predicate;
import com.privera.sqm.backend.common.domain.kpi.kqi.constructor.configuration.Variable;
import com.privera.sqm.backend.common.domain.kpi.kqi.enums.KqiConfigType;
import com.privera.sqm.backend.common.domain.kpi.kqi.enums.LocationGroupingType;

import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.security.core.context.SecurityContextHolder;

@SpringBootTest
class KqiConversionTest {

    @Autowired private ISqmConversionService conversionService;

    /**
     * Builds an unsaved catalog named "c" plus its id, with one KqiConfig per flag whose hidden
     * property takes that flag, and appends it to the parent's children so the tree is linked from
     * both ends. It calls getChildren() on the parent without a null check, so a new KqiCatalog
     * must start with a non-null children list.
     */
    private static KqiCatalog catalog(long id, KqiCatalog parent, boolean... hiddenConfigs) {
        KqiCatalog catalog = new KqiCatalog();
        catalog.setId(id);
        catalog.setName("c" + id);
        catalog.setParent(parent);
        catalog.setKqiConfigs(new ArrayList<>());
        for (boolean hidden : hiddenConfigs) {
            KqiConfig config = new KqiConfig();
            config.setHidden(hidden);
            catalog.getKqiConfigs().add(config);
        }
        if (parent != null) {
            parent.getChildren().add(catalog);
        }
        return catalog;
    }

    @Test
    void j29_kqiConversion() throws Exception {
        // Clears the thread's security context so the conversions below run with no authenticated
        // user.
        SecurityContextHolder.clearContext();
        Predicate predicate = Predicate.builder().condition(Condition.builder().leftValues(List.of("err"))
                .logicalCondition(LogicalConditionType.EQ).rightValues(List.of("1")).type(FieldType.INTEGER).build()).build();
        Variable variable = new Variable();
        variable.setId(5L);
        variable.setName("errors");
        variable.setFunction(AggregationFunction.SUM);
        variable.setType(VariableType.DB);
        // The variable holds its predicate as a JSON string; the DTO check below expects the
        // converter to turn that string back into a Predicate equal to this one.
        variable.setPredicate(new ObjectMapper().writeValueAsString(predicate));
        KqiConfig config = new KqiConfig();
        config.setId(7L);
        config.setName("kqi");
        config.setType(KqiConfigType.CUSTOM_KAB_ITV);
        config.setPlatform(Platform.NONE);
        config.setVariables(List.of(variable));
        config.setPeriodsList(List.of(RegularityType.HOUR, RegularityType.DAY));
        config.setGroupingKeysList(List.of(KqiProjection.Key.MRF, KqiProjection.Key.COUNTY));
        config.setCatalog(new KqiCatalog());
        config.getCatalog().setId(3L);

        KqiConfigDto configDto = conversionService.convert(config, KqiConfigDto.class);
        // A CUSTOM_KAB_ITV config is expected to be reported as custom and not predefined, and the
        // catalog's numeric id comes out as a String.
        assertThat(configDto.isCustom()).isTrue();
        assertThat(configDto.getPredefined()).isFalse();
        assertThat(configDto.getCatalogId()).isEqualTo("3");
        assertThat(configDto.getGroupingKeys()).containsExactly(KqiProjection.Key.MRF, KqiProjection.Key.COUNTY);
        assertThat(configDto.getVariables().get(0).getPredicate()).isEqualTo(predicate);
        // Converting the DTO back must rebuild every field of the original config, including the
        // catalog reference and the predicate string.
        assertThat(conversionService.convert(configDto, KqiConfig.class)).usingRecursiveComparison().isEqualTo(config);

        KqiProjection projection = new KqiProjection();
        projection.setId(9L);
        projection.setName("p");
        projection.setVersion(3);
        projection.setCreated(ZonedDateTime.now(ZoneId.of("UTC")));
        // The period starts one day before the creation time and ends at it, both in UTC, so the
        // DTO's local start time can be compared with toLocalDateTime below.
        projection.setPeriod(new PeriodKqi(RegularityType.OTHER, true, projection.getCreated().minusDays(1), projection.getCreated()));
        projection.setMrf("201");
        projection.setLocationGroupingTypeEnumSet(EnumSet.of(LocationGroupingType.MRF, LocationGroupingType.RF));
        projection.setManufactureList(List.of("a", "b"));
        projection.setPlatform(Platform.NONE);
        projection.setKqiConfig(config);
        KqiProjectionDto projectionDto = conversionService.convert(projection, KqiProjectionDto.class);
        // The stored mrf "201" is expected as "1" on the DTO; the reverse conversion checked below
        // must turn it back into "201".
        assertThat(projectionDto.getMrf()).isEqualTo("1");
        assertThat(projectionDto.getKqiConfigId()).isEqualTo("7");
        assertThat(projectionDto.getPeriod().getStartDate()).isEqualTo(projection.getPeriod().getStartDate().toLocalDateTime());
        KqiProjection back = conversionService.convert(projectionDto, KqiProjection.class);
        // kqiConfig is left out of the comparison because the reverse conversion only restores the
        // config's id, which the next line checks.
        assertThat(back).usingRecursiveComparison().ignoringFields("kqiConfig").isEqualTo(projection);
        assertThat(back.getKqiConfig().getId()).isEqualTo(7L);
        // An empty PeriodKqiDto is expected to give auto false, while a PeriodKqi built with only
        // a regularity is expected to give a DTO with auto true.
        assertThat(conversionService.convert(new PeriodKqiDto(), PeriodKqi.class).getAuto()).isFalse();
        assertThat(conversionService.convert(PeriodKqi.builder().regularity(RegularityType.DAY).build(), PeriodKqiDto.class)
                .getAuto()).isTrue();

        // Root has one visible config, child 2 has two visible and one hidden, and child 3 has one
        // visible.
        KqiCatalog root = catalog(1, null, false);
        catalog(2, root, false, false, true);
        catalog(3, root, false);
        KqiCatalogDto catalogDto = conversionService.convert(root, KqiCatalogDto.class);
        // The expected 4 is 1 from the root plus 2 from child 2 plus 1 from child 3: hidden
        // configs are left out and the configs of descendants are counted in.
        assertThat(catalogDto.getConfigsCount()).isEqualTo(4);
        assertThat(catalogDto.getChildren()).extracting(KqiCatalogDto::getConfigsCount, KqiCatalogDto::getParentId)
                .containsExactlyInAnyOrder(tuple(2, "1"), tuple(1, "1"));
        // The reverse conversion must rebuild the children and link each back to a parent with id
        // 1.
        KqiCatalog catalogBack = conversionService.convert(catalogDto, KqiCatalog.class);
        assertThat(catalogBack.getChildren()).extracting(KqiCatalog::getName, c -> c.getParent().getId())
                .containsExactlyInAnyOrder(tuple("c2", 1L), tuple("c3", 1L));
    }
}
