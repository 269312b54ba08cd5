/*
 * Holds a constructor report template as exchanged over JSON, covering its name, its report,
 * template and database kinds, creation metadata, allowed regularities and sheet layouts. Lombok
 * generates accessors, constructors, and equality that includes the superclass fields.
 */
package com.privera.sqm.backend.common.domain.dto.reports.constructor;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.privera.sqm.backend.common.domain.dto.DomainIdDto;
import com.privera.sqm.backend.common.domain.reports.Period;
import com.privera.sqm.backend.common.domain.reports.TemplateReportType;
import com.privera.sqm.backend.common.domain.reports.TemplateType;
import com.privera.sqm.backend.common.domain.reports.constructor.DatabaseType;

import java.time.LocalDateTime;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;
import org.springframework.format.annotation.DateTimeFormat;

@Data
@NoArgsConstructor(force = true)
@EqualsAndHashCode(callSuper = true)
@AllArgsConstructor
@ToString(callSuper = true)
public class TemplateConstructorReportConfigDto extends DomainIdDto {
    private String name;
    private Boolean subdivision;
    @JsonProperty("report_type")
    private TemplateReportType.ReportType reportType;
    @JsonProperty("template_type")
    private TemplateType templateType;
    @JsonProperty("constructor_type")
    private TemplateReportType constructorType;
    @JsonProperty("database_type")
    private DatabaseType databaseType;
    /**
     * The ISO pattern applies to Spring request binding; Jackson handles the JSON value on its
     * own.
     */
    @JsonProperty("creation_date")
    @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME)
    private LocalDateTime creationDate;
    @JsonProperty("regularity_types")
    private List<Period.RegularityType> regularityTypes;
    @JsonProperty("author_name")
    private String authorName;
    @JsonProperty("sheet_configuration")
    private List<TemplateSheetConfigurationDto> sheetConfigurations;
    /**
     * The Java name and the JSON key differ here: clients see report_config_size.
     */
    @JsonProperty("report_config_size")
    private Integer constructorReportConfigSize;
}
