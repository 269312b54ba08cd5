/*
 * Describes what the report constructor returns: tables, each with a base flag, a name, an
 * original name and parameters. Each parameter carries a display name, whether grouping and
 * limiting are allowed, an enable flag, the current grouping, limiting and limit value, the
 * allowed aggregation functions and a column type. isEmpty applies the same test as the request.
 */
package com.privera.sqm.backend.common.domain.dto.reports.constructor.request.response;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.privera.sqm.backend.common.domain.reports.constructor.configuration.AggregationFunction;
import com.privera.sqm.backend.common.domain.reports.constructor.configuration.ColumnTypeEnum;
import lombok.Data;

import java.util.ArrayList;
import java.util.List;

@Data
public class ResponseDto {

    private List<TableResponse> tables = new ArrayList<>();

    /**
     * Hidden from JSON so Jackson does not emit an empty property from this boolean getter.
     */
    @JsonIgnore
    public boolean isEmpty() {
        return getTables().isEmpty() || getTables().stream().mapToLong(tableResponse -> tableResponse.getParameters().size()).sum() == 0;
    }

    @Data
    public static class ParameterResponse {
        private String name;
        @JsonProperty("display_name")
        private String displayName;
        @JsonProperty("group_able")
        private Boolean groupAble;
        @JsonProperty("limit_able")
        private Boolean limitAble;
        private Boolean enable;
        private Boolean grouping;
        private Boolean limiting;
        private Integer limitValue;
        /**
         * Holds a list of allowed functions, unlike the single agg_function that a request
         * parameter carries.
         */
        @JsonProperty("agg_functions")
        private List<AggregationFunction> aggFunctions;
        @JsonProperty("column_type")
        private ColumnTypeEnum columnType;
    }

    @Data
    public static class TableResponse {
        private Boolean base;
        private String name;
        @JsonProperty("original_name")
        private String originalName;
        private List<ParameterResponse> parameters = new ArrayList<>();
    }

}
