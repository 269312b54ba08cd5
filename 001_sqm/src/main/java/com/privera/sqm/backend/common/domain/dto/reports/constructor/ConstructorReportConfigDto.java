/*
 * Extends the base report configuration with constructor data: the sheet layouts and the template
 * they come from.
 */
package com.privera.sqm.backend.common.domain.dto.reports.constructor;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.privera.sqm.backend.common.domain.dto.reports.ReportConfigDto;

import java.util.List;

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
public class ConstructorReportConfigDto extends ReportConfigDto {
    /**
     * Uses the same JSON key and element type as the sheet list in
     * TemplateConstructorReportConfigDto.
     */
    @JsonProperty("sheet_configuration")
    List<TemplateSheetConfigurationDto> sheetConfigurations;
    @JsonProperty("constructor_template_id")
    private String constructorTemplateId;

    /**
     * Copies the base configuration through the superclass; the sheet list and template id stay
     * null until set.
     */
    public ConstructorReportConfigDto(final ReportConfigDto reportConfig) {
        super(reportConfig);
    }
}
