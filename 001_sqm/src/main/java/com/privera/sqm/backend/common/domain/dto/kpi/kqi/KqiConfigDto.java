/*
 * Carries a KQI configuration to and from JSON clients, extending DomainIdDto. Lombok supplies the
 * accessors, and JsonProperty exposes the camelCase fields in snake_case. It can be built empty,
 * for frameworks that fill it through setters, or with all sixteen values at once.
 */
package com.privera.sqm.backend.common.domain.dto.kpi.kqi;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.privera.sqm.backend.common.domain.dto.DomainIdDto;
import com.privera.sqm.backend.common.domain.kpi.kqi.KqiProjection;
import com.privera.sqm.backend.common.domain.kpi.kqi.PeriodKqi;
import com.privera.sqm.backend.common.domain.kpi.kqi.enums.KqiConfigType;

import java.beans.ConstructorProperties;
import java.time.ZonedDateTime;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class KqiConfigDto extends DomainIdDto {
    private String name;
    private String description;
    private boolean hidden;
    private Float level;
    @JsonProperty("projection_count")
    private Integer projectionCount;

    @JsonProperty("config_type")
    private KqiConfigType configType;
    /**
     * Boxed, unlike hidden and custom, so it stays null when not supplied, while those primitives
     * fall back to false; level and projectionCount can likewise be null.
     */
    private Boolean predefined;
    @JsonProperty("creation_date")
    private ZonedDateTime creationDate;
    private String author;

    private List<VariableDto> variables;
    private List<String> groupings;
    private boolean custom;
    private List<PeriodKqi.RegularityType> periods;
    @JsonProperty("sql_query")
    private String sqlQuery;
    @JsonProperty("grouping_keys")
    private List<KqiProjection.Key> groupingKeys;
    @JsonProperty("catalog_id")
    private String catalogId;

    /**
     * The names match the parameter order one to one. Reordering parameters without updating this
     * list would bind JSON properties to the wrong arguments.
     */
    @ConstructorProperties({"name", "description", "hidden", "level", "projectionCount", "configType", "predefined", "creationDate", "author", "variables", "groupings", "custom", "periods", "sqlQuery", "groupingKeys", "catalogId"})
    public KqiConfigDto(String name, String description, boolean hidden, Float level, Integer projectionCount, KqiConfigType configType, Boolean predefined, ZonedDateTime creationDate, String author, List<VariableDto> variables, List<String> groupings, boolean custom, List<PeriodKqi.RegularityType> periods, String sqlQuery, List<KqiProjection.Key> groupingKeys, String catalogId) {
        this.name = name;
        this.description = description;
        this.hidden = hidden;
        this.level = level;
        this.projectionCount = projectionCount;
        this.configType = configType;
        this.predefined = predefined;
        this.creationDate = creationDate;
        this.author = author;
        this.variables = variables;
        this.groupings = groupings;
        this.custom = custom;
        this.periods = periods;
        this.sqlQuery = sqlQuery;
        this.groupingKeys = groupingKeys;
        this.catalogId = catalogId;
    }

    /**
     * Declared explicitly because the full constructor suppresses the implicit one. It leaves
     * every field null, or false for hidden and custom.
     */
    public KqiConfigDto() {
    }

}
