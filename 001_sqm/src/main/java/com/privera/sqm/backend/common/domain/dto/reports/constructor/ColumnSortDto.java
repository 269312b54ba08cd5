/*
 * Carries one column's sort settings in JSON: whether sorting is on, its priority among sorted
 * columns, and the direction, read from sort_type.
 */
package com.privera.sqm.backend.common.domain.dto.reports.constructor;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.privera.sqm.backend.common.domain.reports.constructor.configuration.ColumnSortEnum;

import java.io.Serializable;

import lombok.Data;

@Data
public class ColumnSortDto implements Serializable {
    private Boolean enable;
    private Integer priority;
    @JsonProperty("sort_type")
    private ColumnSortEnum sortType;
}
