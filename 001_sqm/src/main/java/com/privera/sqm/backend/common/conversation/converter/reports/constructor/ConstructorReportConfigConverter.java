/*
 * Builds the DTO for a saved constructor report configuration. The fields it shares with every
 * report are mapped first by converting the whole entity to ReportConfigDto through the conversion
 * service. That result is then wrapped in a ConstructorReportConfigDto, which gains the deleted
 * flag, the converted sheet configurations and the id of the template it was built from. It relies
 * on the service holding a ConstructorReportConfig-to-ReportConfigDto mapping.
 */
package com.privera.sqm.backend.common.conversation.converter.reports.constructor;

import com.privera.sqm.backend.common.conversation.service.ISqmConversionService;
import com.privera.sqm.backend.common.domain.dto.reports.ReportConfigDto;
import com.privera.sqm.backend.common.domain.dto.reports.constructor.ConstructorReportConfigDto;
import com.privera.sqm.backend.common.domain.dto.reports.constructor.TemplateSheetConfigurationDto;
import com.privera.sqm.backend.common.domain.reports.constructor.ConstructorReportConfig;

import java.util.List;

import org.springframework.core.convert.converter.Converter;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;

@Component
public class ConstructorReportConfigConverter implements Converter<ConstructorReportConfig, ConstructorReportConfigDto> {

    private final ISqmConversionService conversionService;

    public ConstructorReportConfigConverter(ISqmConversionService conversionService) {
        this.conversionService = conversionService;
    }

    @Override
    public ConstructorReportConfigDto convert(ConstructorReportConfig source) {
        ReportConfigDto reportConfigDto = conversionService.convert(source, ReportConfigDto.class);
        // Assert.notNull throws IllegalArgumentException with this message if the service returns
        // null, so the wrapper constructor is never given null.
        Assert.notNull(reportConfigDto, "The conversion result must not be null");
        ConstructorReportConfigDto target = new ConstructorReportConfigDto(reportConfigDto);
        target.setDeleted(source.isDeleted());

        // With no sheet configurations the DTO field stays unset instead of being set to an empty
        // list.
        if (source.getSheetConfigurations() != null){
            // The collection overload of the service converts each sheet configuration and returns
            // them as a list of TemplateSheetConfigurationDto.
            List<TemplateSheetConfigurationDto> sheetConfigurations = conversionService.convert(source.getSheetConfigurations(), TemplateSheetConfigurationDto.class);
            target.setSheetConfigurations(sheetConfigurations);
        }

        // Only the template's id is carried over, as text; the DTO does not embed the template
        // itself.
        if (source.getConstructorTemplate() != null) {
            target.setConstructorTemplateId(String.valueOf(source.getConstructorTemplate().getId()));
        }

        return target;
    }
}
