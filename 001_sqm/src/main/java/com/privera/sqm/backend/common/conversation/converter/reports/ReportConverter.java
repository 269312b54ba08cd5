/*
 * Maps a Report to a ReportDto: the id becomes a string, name, file path and state are copied, and
 * the zoned create start and end times become local date-times.
 */
package com.privera.sqm.backend.common.conversation.converter.reports;

import com.privera.sqm.backend.common.domain.dto.reports.ReportDto;
import com.privera.sqm.backend.common.domain.reports.Report;

import org.springframework.core.convert.converter.Converter;
import org.springframework.stereotype.Component;

@Component
public class ReportConverter implements Converter<Report, ReportDto>  {

    @Override
    public ReportDto convert(Report source) {
        ReportDto target = new ReportDto();

        // A null id and null times are left unset rather than passed through String.valueOf or
        // toLocalDateTime; the times keep their wall-clock value without conversion to UTC.
        if (source.getId() != null) {
            target.setId(String.valueOf(source.getId()));
        }
        target.setName(source.getName());
        target.setFilePath(source.getFilePath());
        if (source.getCreateStartTime() != null) {
            target.setCreateStartTime(source.getCreateStartTime().toLocalDateTime());
        }
        if (source.getCreateEndTime() != null) {
            target.setCreateEndTime(source.getCreateEndTime().toLocalDateTime());
        }
        target.setState(source.getState());

        return target;
    }
}
