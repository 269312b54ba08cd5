/*
 * Pairs a template type with a report type under an id and a name. Unlike most DTOs here, it does
 * not extend DomainIdDto, so its id is a plain field of its own.
 */
package com.privera.sqm.backend.common.domain.dto.reports;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.privera.sqm.backend.common.domain.reports.TemplateReportType;
import com.privera.sqm.backend.common.domain.reports.TemplateType;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class TemplateReportTypeDto {
    private String id;
    private String name;
    @JsonProperty("template_type")
    private TemplateType templateType;
    @JsonProperty("report_type")
    private TemplateReportType.ReportType reportType;
}
