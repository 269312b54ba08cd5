/*
 * Copies a Period into a PeriodDto, keeping regularity and the auto flag and turning the zoned
 * start and end dates into local date-times.
 */
package com.privera.sqm.backend.common.conversation.converter.reports;

import com.privera.sqm.backend.common.domain.dto.reports.PeriodDto;
import com.privera.sqm.backend.common.domain.reports.Period;

import org.springframework.core.convert.converter.Converter;
import org.springframework.stereotype.Component;

@Component
public class PeriodConverter implements Converter<Period, PeriodDto> {

    @Override
    public PeriodDto convert(Period source) {
        PeriodDto target = new PeriodDto();

        target.setRegularity(source.getRegularity());
        target.setAuto(source.getAuto());
        // toLocalDateTime keeps the wall-clock time and drops the zone without shifting to UTC, so
        // 10:00 at +02:00 becomes 10:00; null dates stay unset.
        if (source.getStartDate() != null) {
            target.setStartDate(source.getStartDate().toLocalDateTime());
        }
        if (source.getEndDate() != null) {
            target.setEndDate(source.getEndDate().toLocalDateTime());
        }

        return target;
    }
}
