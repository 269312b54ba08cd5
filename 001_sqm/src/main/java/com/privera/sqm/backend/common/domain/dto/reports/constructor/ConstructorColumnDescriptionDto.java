/*
 * Describes one column of a constructor report as a Jackson-mapped bean with snake_case JSON keys.
 * Lombok supplies the accessors, the constructors, and value equality that also covers the
 * inherited fields.
 */
package com.privera.sqm.backend.common.domain.dto.reports.constructor;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.privera.sqm.backend.common.domain.dto.DomainIdDto;
import com.privera.sqm.backend.common.domain.reports.constructor.configuration.AggregationFunction;
import com.privera.sqm.backend.common.domain.reports.constructor.configuration.ColumnTypeEnum;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Data
@NoArgsConstructor(force = true)
@EqualsAndHashCode(callSuper = true)
@AllArgsConstructor
@ToString(callSuper = true)
public class ConstructorColumnDescriptionDto extends DomainIdDto {
    @JsonProperty("table_name")
    private String tableName;
    @JsonProperty("column_name")
    private String columnName;
    @JsonProperty("column_display_name")
    private String columnDisplayName;
    @JsonProperty("column_type")
    private ColumnTypeEnum columnType;
    /**
     * Wrapper types here and below let an omitted JSON value stay null instead of false or zero.
     */
    private Boolean grouping;
    private Boolean limit;
    @JsonProperty("limit_value")
    private Integer limitValue;
    @JsonProperty("aggregation_function")
    private AggregationFunction aggFunction;
    @JsonProperty("column_sort")
    private ColumnSortDto columnSort;
}
