/*
 * Describes one report parameter: its SQL, aggregation options, join and filter hints, column type
 * and platforms. Fields are bound from snake_case JSON keys where annotated. Lombok @Value makes
 * the fields private and final with getters only, while @NonFinal leaves the class open to
 * subclassing. clone builds a new instance through the full constructor. In the copy, strings,
 * booleans and enums are shared, but each list and set is a new container, and array-data elements
 * are cloned one by one. Changing the copy's collections therefore leaves the original's
 * untouched.
 */
package com.privera.sqm.backend.common.domain.dto.reports.constructor.metadata;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.privera.sqm.backend.common.domain.Platform;
import com.privera.sqm.backend.common.domain.reports.constructor.configuration.AggregationFunction;
import com.privera.sqm.backend.common.domain.reports.constructor.configuration.ColumnTypeEnum;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import lombok.Value;
import lombok.experimental.NonFinal;

import java.beans.ConstructorProperties;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

@Value
@NonFinal
public class ParameterDto implements Serializable, Cloneable {

    String type;
    String description;
    String sql;
    @JsonProperty("sql_aggregated")
    Boolean sqlAggregated;
    @JsonProperty("possible_agg_functions")
    List<AggregationFunction> possibleAggFunctions;
    String name;
    /**
     * Non-empty array data makes ConstructorMetadataDto index this parameter by its element names
     * instead of its own name.
     */
    @JsonProperty("array_data")
    List<ArrayDataDto> arrayData;
    @JsonProperty("left_join_with")
    List<String> leftJoinWith;
    @JsonProperty("required_fields")
    List<String> requiredFields;
    @JsonProperty("group_able")
    Boolean groupAble;
    @JsonProperty("limit_able")
    Boolean limitAble;
    @JsonProperty("aux_where")
    List<String> auxWhere;
    @JsonProperty("base_select_replacement")
    String baseSelectReplacement;
    @JsonProperty("column_type")
    ColumnTypeEnum columnType;
    Set<Platform> platforms;

    /**
     * The names must follow the constructor's parameter order exactly; reordering either side
     * would bind values to the wrong fields.
     */
    @ConstructorProperties({"type", "description", "sql", "sqlAggregated", "possibleAggFunctions", "name", "arrayData",
            "leftJoinWith", "requiredFields", "groupAble", "limitAble", "auxWhere", "baseSelectReplacement",
            "columnType", "platforms"})
    public ParameterDto(final String type, final String description, final String sql, final Boolean sqlAggregated,
            final List<AggregationFunction> possibleAggFunctions, final String name, final List<ArrayDataDto> arrayData,
            final List<String> leftJoinWith, final List<String> requiredFields, final Boolean groupAble,
            final Boolean limitAble, final List<String> auxWhere, final String baseSelectReplacement,
            final ColumnTypeEnum columnType, final Set<Platform> platforms) {
        this.type = type;
        this.description = description;
        this.sql = sql;
        this.sqlAggregated = sqlAggregated;
        this.possibleAggFunctions = possibleAggFunctions;
        this.name = name;
        this.arrayData = arrayData;
        this.leftJoinWith = leftJoinWith;
        this.requiredFields = requiredFields;
        this.groupAble = groupAble;
        this.limitAble = limitAble;
        this.auxWhere = auxWhere;
        this.baseSelectReplacement = baseSelectReplacement;
        this.columnType = columnType;
        this.platforms = platforms;
    }

    @Override
    @SuppressFBWarnings("CN_IDIOM_NO_SUPER_CALL")
    public ParameterDto clone() {
        // A null list stays null in the copy instead of becoming empty, so callers that test for
        // null see the same state.
        final List<ArrayDataDto> arrayData = this.getArrayData() == null ?
                null : this.getArrayData().stream().map(ArrayDataDto::clone).collect(Collectors.toList());
        // The copy is always a HashSet whatever set type the original used, so any iteration order
        // of the original is not kept.
        final Set<Platform> platformsSet = this.getPlatforms() == null? null : new HashSet<>(this.getPlatforms());
        return new ParameterDto(
                this.getType(),
                this.getDescription(),
                this.getSql(),
                this.getSqlAggregated(),
                this.getPossibleAggFunctions() == null? null : new ArrayList<>(this.getPossibleAggFunctions()),
                this.getName(),
                arrayData,
                this.getLeftJoinWith() == null? null : new ArrayList<>(this.getLeftJoinWith()),
                this.getRequiredFields() == null? null : new ArrayList<>(this.getRequiredFields()),
                this.getGroupAble(),
                this.getLimitAble(),
                this.getAuxWhere() == null? null : new ArrayList<>(this.getAuxWhere()),
                this.getBaseSelectReplacement(),
                this.getColumnType(),
                platformsSet
        );
    }

}
