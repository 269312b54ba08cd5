/*
 * Describes a TemplateReportType as a TemplateReportTypeDto, exposing its id as a string, its
 * name() as the name, and its template and report types.
 */
package com.privera.sqm.backend.common.conversation.converter.reports;

import com.privera.sqm.backend.common.domain.dto.reports.TemplateReportTypeDto;
import com.privera.sqm.backend.common.domain.reports.TemplateReportType;

import org.springframework.core.convert.converter.Converter;
import org.springframework.stereotype.Component;

@Component
public class TemplateReportTypeConverter implements Converter<TemplateReportType, TemplateReportTypeDto> {

    @Override
    public TemplateReportTypeDto convert(TemplateReportType source) {
        TemplateReportTypeDto target = new TemplateReportTypeDto();

        // The source is used without any null check, so it must be non-null.
        target.setId(String.valueOf(source.getId()));
        target.setName(source.name());
        target.setTemplateType(source.getType());
        target.setReportType(source.getReportType());

        return target;
    }
}
