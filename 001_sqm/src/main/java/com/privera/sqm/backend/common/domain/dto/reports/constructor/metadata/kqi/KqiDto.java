/*
 * Describes one KQI offered by the report constructor: its type, names, aggregation options,
 * projection period, content types, column type and allowed groupings. All fields are set once
 * through the generated constructor, and clone rebuilds an instance from the getters.
 */
package com.privera.sqm.backend.common.domain.dto.reports.constructor.metadata.kqi;

import com.privera.sqm.backend.common.domain.kpi.kqi.PeriodKqi;
import com.privera.sqm.backend.common.domain.kpi.kqi.enums.ContentType;
import com.privera.sqm.backend.common.domain.reports.constructor.configuration.AggregationFunction;
import com.privera.sqm.backend.common.domain.reports.constructor.configuration.ColumnTypeEnum;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import lombok.EqualsAndHashCode;
import lombok.RequiredArgsConstructor;
import lombok.ToString;
import lombok.Value;
import lombok.experimental.NonFinal;

import java.beans.ConstructorProperties;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * These names follow field declaration order; adding or moving a field needs the same change here,
 * or properties bind to the wrong constructor argument.
 */
@Value
@NonFinal
@RequiredArgsConstructor(onConstructor = @__(@ConstructorProperties({"type", "description", "sqlAggregated", "possibleAggFunctions", "name", "displayName", "projectionPeriod", "russianProjection", "contentTypes", "columnType", "constructorProjection", "possibleGroupingFields", "constructorPossibleGroupings"})))
@EqualsAndHashCode
@ToString
public class KqiDto implements Serializable, Cloneable {

    String type;
    String description;
    Boolean sqlAggregated;
    List<AggregationFunction> possibleAggFunctions;

    String name;
    String displayName;
    PeriodKqi.RegularityType projectionPeriod;
    Boolean russianProjection;
    List<ContentType> contentTypes;
    ColumnTypeEnum columnType;
    Boolean constructorProjection;
    List<String> possibleGroupingFields;
    List<List<String>> constructorPossibleGroupings;

    @Override
    @SuppressFBWarnings("CN_IDIOM_NO_SUPER_CALL")
    protected KqiDto clone() {
        // Each non-null list is copied into a fresh ArrayList, so adding or removing entries on
        // the copy leaves the original's lists unchanged; scalar and enum values pass through as
        // they are. For constructorPossibleGroupings only the outer list is new: the inner
        // grouping lists are the same objects in both instances, so editing one grouping shows in
        // both.
        return new KqiDto(
                getType(),
                getDescription(),
                getSqlAggregated(),
                getPossibleAggFunctions() == null ? null : new ArrayList<>(getPossibleAggFunctions()),
                getName(),
                getDisplayName(),
                getProjectionPeriod(),
                getRussianProjection(),
                getContentTypes() == null ? null : new ArrayList<>(getContentTypes()),
                getColumnType(),
                getConstructorProjection(),
                getPossibleGroupingFields() == null ? null : new ArrayList<>(getPossibleGroupingFields()),
                getConstructorPossibleGroupings() == null ? null : new ArrayList<>(getConstructorPossibleGroupings())
        );
    }
}
