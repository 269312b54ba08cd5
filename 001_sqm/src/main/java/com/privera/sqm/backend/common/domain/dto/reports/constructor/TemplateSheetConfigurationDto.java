/*
 * Describes one sheet of a constructor report template: a condition tree for filtering, a row
 * limit, an SQL text, keyed configuration values and the column descriptions. Equality and
 * toString include the inherited id fields.
 */
package com.privera.sqm.backend.common.domain.dto.reports.constructor;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.privera.sqm.backend.common.domain.dto.DomainIdDto;
import com.privera.sqm.backend.common.domain.kpi.kqi.constructor.configuration.Predicate;

import java.util.List;
import java.util.Map;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Data
@NoArgsConstructor
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class TemplateSheetConfigurationDto extends DomainIdDto {
    private Predicate predicate;
    private Integer limit;
    private String sql;
    /**
     * Each key maps to a list of untyped values, so readers have to cast each element themselves.
     */
    private Map<String, List<Object>> configuration;
    @JsonProperty("column_descriptions")
    private List<ConstructorColumnDescriptionDto> columnDescriptions;
}
