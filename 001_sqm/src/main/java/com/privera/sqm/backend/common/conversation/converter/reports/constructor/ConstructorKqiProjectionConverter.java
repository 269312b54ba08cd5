/*
 * Describes a KQI projection as a constructor column by building a KqiDto. Several values are
 * fixed for every projection: the "float_array" type, SQL aggregation, the ANY/MIN/AVG/MAX
 * functions and the KQI column type. Other values come from the projection: the description from
 * its config type, the period regularity, the location-grouping test and the content types.
 * Grouping fields and possible groupings are delegated to KqiUtilService. The resulting KqiDto is
 * what the KQI-to-parameter-response converter expands into response entries.
 */
package com.privera.sqm.backend.common.conversation.converter.reports.constructor;

import com.privera.sqm.backend.common.domain.dto.reports.constructor.metadata.kqi.KqiDto;
import com.privera.sqm.backend.common.domain.kpi.kqi.KqiProjection;
import com.privera.sqm.backend.common.domain.kpi.kqi.PeriodKqi;
import com.privera.sqm.backend.common.domain.kpi.kqi.enums.ContentType;
import com.privera.sqm.backend.common.domain.kpi.kqi.enums.LocationGroupingType;
import com.privera.sqm.backend.common.domain.reports.constructor.configuration.AggregationFunction;
import com.privera.sqm.backend.common.domain.reports.constructor.configuration.ColumnTypeEnum;
import com.privera.sqm.service.reports.constructor.column.description.extentions.KqiUtilService;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.core.convert.converter.Converter;
import org.springframework.stereotype.Component;

@Component
public class ConstructorKqiProjectionConverter implements Converter<KqiProjection, KqiDto> {

    private final KqiUtilService kqiUtilService;

    public ConstructorKqiProjectionConverter(KqiUtilService kqiUtilService) {
        this.kqiUtilService = kqiUtilService;
    }

    @Override
    public KqiDto convert(KqiProjection source) {
        // These values do not depend on the source, so every KQI column looks the same to the
        // constructor in type, aggregation and offered functions.
        String type = "float_array";
        String description = getDescription(source);
        Boolean sqlAggregated = true;
        // Arrays.asList gives a fixed-size list; adding to or removing from it later throws
        // UnsupportedOperationException.
        List<AggregationFunction> possibleAggFunctions = Arrays.asList(AggregationFunction.ANY, AggregationFunction.MIN, AggregationFunction.AVG, AggregationFunction.MAX);
        String name = source.getName();
        // Reads the regularity from the projection's period, so a projection without a period
        // throws NullPointerException here.
        PeriodKqi.RegularityType projectionPeriod = source.getPeriod().getRegularity();
        Boolean russianProjection = isRussianProjection(source);
        List<ContentType> contentTypes = getContentTypes(source);
        ColumnTypeEnum columnType = ColumnTypeEnum.KQI;
        Boolean constructorProjection = source.isKqiConstructorProjection();
        List<String> possibleGroupingFields = kqiUtilService.getKqiPossibleGroupingFields(source);
        List<List<String>> constructorPossibleGroupings = kqiUtilService.getKqiConstructorPossibleGroupings(source);

        return new KqiDto(type, description, sqlAggregated, possibleAggFunctions, name, source.getDisplayName(),
                projectionPeriod, russianProjection, contentTypes, columnType, constructorProjection,
                possibleGroupingFields, constructorPossibleGroupings);
    }

    /**
     * Rewrites a prefix in the name according to the KQI config type. With type KSPD, a name
     * "KSPD_x" becomes "KRSPD-IPTV_x". With KRSPD, "KRSPD_x" becomes "KRSPD-BB_x". Any other type
     * returns the name unchanged. replace acts on every occurrence, not only the first.
     */
    private String getDescription(KqiProjection source) {
        switch (source.getKqiConfig().getType()) {
            case KSPD:
                return source.getName().replace("KSPD", "KRSPD-IPTV");
            case KRSPD:
                return source.getName().replace("KRSPD", "KRSPD-BB");
            default:
                return source.getName();
        }
    }

    /**
     * True only when the set holds exactly one element and that element is NONE. An empty set
     * gives false, and so does {NONE} plus any other grouping.
     */
    private Boolean isRussianProjection(KqiProjection source) {
        EnumSet<LocationGroupingType> locationGroupings = source.getLocationGroupingTypeEnumSet();
        return locationGroupings.size() == 1 && locationGroupings.iterator().next() == LocationGroupingType.NONE;
    }

    /**
     * Takes the parts of the KQI config type and removes NONE. When nothing is left it returns
     * null rather than an empty list, and the KQI-to-parameter-response converter treats that as
     * "no per-content-type entries".
     */
    private List<ContentType> getContentTypes(KqiProjection source) {

        List<ContentType> contentTypes = source.getKqiConfig().getType().getParts().stream()
                .filter(contentType -> contentType != ContentType.NONE)
                .collect(Collectors.toList());

        return contentTypes.isEmpty() ? null : contentTypes;
    }
}
