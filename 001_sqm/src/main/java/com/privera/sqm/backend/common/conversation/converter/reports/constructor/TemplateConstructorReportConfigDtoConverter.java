/*
 * Builds a TemplateConstructorReportConfig entity from its DTO. The general template fields are
 * always copied. The constructor type, regularity types, creation time and sheet configurations
 * are set only when the constructor type reports isConstructor; any other type is rejected with
 * IllegalArgumentException. Author and report-count data from the DTO are not mapped back.
 */
package com.privera.sqm.backend.common.conversation.converter.reports.constructor;

import com.privera.sqm.backend.common.conversation.service.ISqmConversionService;
import com.privera.sqm.backend.common.domain.dto.reports.constructor.TemplateConstructorReportConfigDto;
import com.privera.sqm.backend.common.domain.reports.constructor.template.TemplateConstructorReportConfig;
import com.privera.sqm.backend.common.domain.reports.constructor.template.TemplateSheetConfiguration;

import java.time.ZoneId;
import java.util.List;

import org.springframework.core.convert.converter.Converter;
import org.springframework.stereotype.Component;

@Component
public class TemplateConstructorReportConfigDtoConverter implements Converter<TemplateConstructorReportConfigDto, TemplateConstructorReportConfig> {

    private final ISqmConversionService conversionService;

    public TemplateConstructorReportConfigDtoConverter(ISqmConversionService conversionService) {
        this.conversionService = conversionService;
    }

    @Override
    public TemplateConstructorReportConfig convert(TemplateConstructorReportConfigDto source) {
        TemplateConstructorReportConfig target = new TemplateConstructorReportConfig();

        if (source.getId() != null) {
            // A null id leaves the entity unsaved-looking. Text that is not a number throws
            // NumberFormatException.
            target.setId(Long.valueOf(source.getId()));
        }

        target.setName(source.getName());
        target.setSubdivision(source.getSubdivision());
        target.setReportType(source.getReportType());
        target.setTemplateType(source.getTemplateType());
        target.setDatabaseType(source.getDatabaseType());

        if (source.getConstructorType().isConstructor()) {
            target.setConstructorType(source.getConstructorType());
            // The DTO's regularity types are handed to the entity as they are, without building a
            // new collection.
            target.setRegularityTypes(source.getRegularityTypes());

            if (source.getCreationDate() != null){
                // The local creation time is read as UTC, so 10:00 becomes 10:00 in UTC. This
                // pairs with toLocalDateTime in the other direction, which drops the zone again.
                target.setCreationDate(source.getCreationDate().atZone(ZoneId.of("UTC")));
            }

            // Unlike the report config converters, this one also skips an empty list. The entity's
            // sheet configurations therefore stay unset instead of being replaced with an empty
            // collection.
            if (source.getSheetConfigurations() != null && !source.getSheetConfigurations().isEmpty()) {
                List<TemplateSheetConfiguration> sheetConfigurations = conversionService.convert(
                        source.getSheetConfigurations(), TemplateSheetConfiguration.class);
                target.setSheetConfigurations(sheetConfigurations);
            }

            return target;
        } else {
            throw new IllegalArgumentException("TemplateReportType should be constructor type!");
        }
    }
}
