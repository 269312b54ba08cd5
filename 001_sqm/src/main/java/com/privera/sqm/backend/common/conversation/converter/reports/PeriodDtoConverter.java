/*
 * Builds a Period from a PeriodDto, the reverse of PeriodConverter: regularity and the auto flag
 * are copied, and local start and end date-times are read as UTC.
 */
package com.privera.sqm.backend.common.conversation.converter.reports;

import com.privera.sqm.backend.common.domain.dto.reports.PeriodDto;
import com.privera.sqm.backend.common.domain.reports.Period;

import java.time.ZoneId;

import org.springframework.core.convert.converter.Converter;
import org.springframework.stereotype.Component;

@Component
public class PeriodDtoConverter implements Converter<PeriodDto, Period> {

    @Override
    public Period convert(PeriodDto source) {
        Period target = new Period();

        target.setRegularity(source.getRegularity());
        target.setAuto(source.getAuto());
        if (source.getStartDate() != null) {
            // atZone attaches UTC without moving the clock, so a DTO time of 10:00 is stored as
            // 10:00 UTC; null dates are skipped.
            target.setStartDate(source.getStartDate().atZone(ZoneId.of("UTC")));
        }
        if (source.getEndDate() != null) {
            target.setEndDate(source.getEndDate().atZone(ZoneId.of("UTC")));
        }

        return target;
    }
}
