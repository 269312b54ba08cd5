/*
 * Builds a Report from a ReportDto, the reverse of ReportConverter: the string id is parsed to
 * Long, name, file path and state are copied, and local create times are read as UTC.
 */
package com.privera.sqm.backend.common.conversation.converter.reports;

import com.privera.sqm.backend.common.domain.dto.reports.ReportDto;
import com.privera.sqm.backend.common.domain.reports.Report;

import java.time.ZoneId;

import org.springframework.core.convert.converter.Converter;
import org.springframework.stereotype.Component;

@Component
public class ReportDtoConverter implements Converter<ReportDto, Report> {

    @Override
    public Report convert(ReportDto source) {
        Report target = new Report();

        if (source.getId() != null) {
            // The id must be decimal text or Long.valueOf throws NumberFormatException; a null id
            // leaves the Report id unset.
            target.setId(Long.valueOf(source.getId()));
        }
        target.setName(source.getName());
        target.setFilePath(source.getFilePath());
        if (source.getCreateStartTime() != null) {
            target.setCreateStartTime(source.getCreateStartTime().atZone(ZoneId.of("UTC")));
        }
        if (source.getCreateEndTime() != null) {
            target.setCreateEndTime(source.getCreateEndTime().atZone(ZoneId.of("UTC")));
        }
        target.setState(source.getState());

        return target;
    }
}
