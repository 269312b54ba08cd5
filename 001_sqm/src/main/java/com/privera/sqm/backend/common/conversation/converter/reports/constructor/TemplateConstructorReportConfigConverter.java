/*
 * Maps a template constructor report configuration to its DTO. The general template fields are
 * always copied first. Constructor-specific data is added only when the constructor type reports
 * isConstructor: the creation time as a local date-time, the regularity types, the author's full
 * name, the converted sheet configurations and a count of reports built from the template. Any
 * other type is rejected with IllegalArgumentException.
 */
package com.privera.sqm.backend.common.conversation.converter.reports.constructor;

import com.privera.sqm.backend.common.conversation.service.ISqmConversionService;
import com.privera.sqm.backend.common.domain.dto.reports.constructor.TemplateConstructorReportConfigDto;
import com.privera.sqm.backend.common.domain.dto.reports.constructor.TemplateSheetConfigurationDto;
import com.privera.sqm.backend.common.domain.reports.constructor.template.TemplateConstructorReportConfig;

import java.util.ArrayList;
import java.util.List;

import org.springframework.core.convert.converter.Converter;
import org.springframework.stereotype.Component;

@Component
public class TemplateConstructorReportConfigConverter implements Converter<TemplateConstructorReportConfig, TemplateConstructorReportConfigDto> {

    private final ISqmConversionService conversionService;

    public TemplateConstructorReportConfigConverter(ISqmConversionService conversionService) {
        this.conversionService = conversionService;
    }

    @Override
    public TemplateConstructorReportConfigDto convert(TemplateConstructorReportConfig source) {
        TemplateConstructorReportConfigDto target = new TemplateConstructorReportConfigDto();
        // The id is converted without a null check, unlike the id handling in the DTO-to-entity
        // direction.
        target.setId(String.valueOf(source.getId()));
        target.setName(source.getName());
        target.setSubdivision(source.getSubdivision());
        target.setReportType(source.getReportType());
        target.setTemplateType(source.getTemplateType());
        target.setDatabaseType(source.getDatabaseType());

        // A null constructor type throws NullPointerException here; a non-constructor type throws
        // the IllegalArgumentException below. In both cases the fields already set are discarded
        // with the unreturned target.
        if (source.getConstructorType().isConstructor()) {
            target.setConstructorType(source.getConstructorType());
            // toLocalDateTime keeps the clock time and drops the zone, and a null creation date
            // throws NullPointerException.
            target.setCreationDate(source.getCreationDate().toLocalDateTime());
            // The regularity types are copied into a new ArrayList, so the DTO gets its own list,
            // separate from the entity's collection.
            target.setRegularityTypes(new ArrayList<>(source.getRegularityTypes()));

            if (source.getAuthor() != null) {
                // The author becomes "First Last" joined by a single space. A missing first or
                // last name appears as the text "null", since String.format prints null that way.
                target.setAuthorName(String.format("%s %s", source.getAuthor().getFirstName(), source.getAuthor().getLastName()));
            }

            if (source.getSheetConfigurations() != null) {
                List<TemplateSheetConfigurationDto> sheetConfigurations = conversionService.convert(
                        source.getSheetConfigurations(), TemplateSheetConfigurationDto.class);
                target.setSheetConfigurations(sheetConfigurations);
            }

            if (source.getConstructorReportConfigs() != null) {
                // Only the number of report configurations made from the template is exposed, not
                // the configurations themselves.
                target.setConstructorReportConfigSize(source.getConstructorReportConfigs().size());
            }

            return target;
        } else {
            throw new IllegalArgumentException("TemplateReportType should be constructor type!");
        }
    }
}
