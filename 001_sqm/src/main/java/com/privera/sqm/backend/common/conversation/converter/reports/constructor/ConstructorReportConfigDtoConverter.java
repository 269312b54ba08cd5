/*
 * Builds a ConstructorReportConfig entity from its DTO, mirroring the entity-to-DTO report
 * converter. The shared report fields are first converted to a ReportConfig through the conversion
 * service and wrapped in the constructor entity. After that it sets the parsed id, the deleted
 * flag, the sheet configurations as a set, and a template reference that holds only an id.
 */
package com.privera.sqm.backend.common.conversation.converter.reports.constructor;

import com.privera.sqm.backend.common.conversation.service.ISqmConversionService;
import com.privera.sqm.backend.common.domain.dto.reports.constructor.ConstructorReportConfigDto;
import com.privera.sqm.backend.common.domain.reports.ReportConfig;
import com.privera.sqm.backend.common.domain.reports.constructor.ConstructorReportConfig;
import com.privera.sqm.backend.common.domain.reports.constructor.template.TemplateConstructorReportConfig;
import com.privera.sqm.backend.common.domain.reports.constructor.template.TemplateSheetConfiguration;

import java.util.HashSet;
import java.util.List;

import org.springframework.core.convert.converter.Converter;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;

@Component
public class ConstructorReportConfigDtoConverter implements Converter<ConstructorReportConfigDto, ConstructorReportConfig> {

    private final ISqmConversionService conversionService;

    public ConstructorReportConfigDtoConverter(ISqmConversionService conversionService) {
        this.conversionService = conversionService;
    }

    @Override
    public ConstructorReportConfig convert(ConstructorReportConfigDto source) {

        ReportConfig reportConfig = conversionService.convert(source, ReportConfig.class);
        // A null base result fails here with IllegalArgumentException rather than inside the
        // ConstructorReportConfig constructor.
        Assert.notNull(reportConfig, "The conversion result must not be null");
        ConstructorReportConfig target = new ConstructorReportConfig(reportConfig);

        if (source.getId() != null) {
            // The id is set after wrapping the base config, so it overrides whatever the wrapper
            // took over. A numeric string like "7" becomes 7L, and non-numeric text throws
            // NumberFormatException.
            target.setId(Long.valueOf(source.getId()));
        }

        target.setDeleted(source.isDeleted());

        if (source.getSheetConfigurations() != null){
            List<TemplateSheetConfiguration> sheetConfigurations = conversionService.convert(
                    source.getSheetConfigurations(), TemplateSheetConfiguration.class);
            // Copying into a HashSet drops list order and merges elements that are equal under
            // their equals method. Two identical sheet configurations would therefore end up as
            // one.
            target.setSheetConfigurations(new HashSet<>(sheetConfigurations));
        }

        // Both null and empty template ids mean "no template", so the entity's template stays
        // unset instead of failing to parse.
        if (source.getConstructorTemplateId() != null && !source.getConstructorTemplateId().isEmpty()) {
            // The template is a new object carrying only its id, not a loaded entity; all its
            // other fields stay at their defaults.
            TemplateConstructorReportConfig template = new TemplateConstructorReportConfig();
            template.setId(Long.valueOf(source.getConstructorTemplateId()));
            target.setConstructorTemplate(template);
        }
        
        return target;
    }
}
