/*
 * Models a report-constructor request as tables, each holding named parameters with grouping and
 * limiting flags, a limit value, one aggregation function and a column type. Jackson binds it to
 * JSON, using snake_case names for the last two fields. isEmpty reports whether any parameter was
 * asked for at all.
 */
package com.privera.sqm.backend.common.domain.dto.reports.constructor.request.response;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.privera.sqm.backend.common.domain.reports.constructor.configuration.AggregationFunction;
import com.privera.sqm.backend.common.domain.reports.constructor.configuration.ColumnTypeEnum;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.ArrayList;
import java.util.List;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class RequestDto {

    private List<TableRequest> tables = new ArrayList<>();

    /**
     * Without JsonIgnore, Jackson would treat isEmpty as a boolean getter and write an extra empty
     * property.
     */
    @JsonIgnore
    public boolean isEmpty() {
        // Empty when there are no tables or the parameter counts sum to zero; for example, tables
        // with 0 and 0 parameters are empty, while 0 and 3 are not.
        return getTables().isEmpty() || getTables().stream().mapToLong(tableRequest -> tableRequest.getParameters().size()).sum() == 0;
    }

    @Data
    @NoArgsConstructor
    @AllArgsConstructor
    public static class ParameterRequest {
        private String name;
        private Boolean grouping;
        private Boolean limiting;
        private Integer limitValue;
        @JsonProperty("agg_function")
        private AggregationFunction aggFunction;
        @JsonProperty("column_type")
        private ColumnTypeEnum columnType;
    }

    @Data
    @NoArgsConstructor
    @AllArgsConstructor
    public static class TableRequest {
        private String name;
        private List<ParameterRequest> parameters = new ArrayList<>();
    }

}
