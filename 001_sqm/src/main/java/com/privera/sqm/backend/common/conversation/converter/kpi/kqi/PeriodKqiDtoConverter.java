/*
 * Builds a PeriodKqi from its DTO. Regularity is copied, a missing auto flag becomes false, and
 * the local start and end date-times are pinned to UTC.
 */
package com.privera.sqm.backend.common.conversation.converter.kpi.kqi;

import com.privera.sqm.backend.common.domain.dto.kpi.kqi.PeriodKqiDto;
import com.privera.sqm.backend.common.domain.kpi.kqi.PeriodKqi;

import java.time.ZoneId;

import org.springframework.core.convert.converter.Converter;
import org.springframework.stereotype.Component;

/**
 * The type Period kqi dto converter.
 */
@Component
public class PeriodKqiDtoConverter implements Converter<PeriodKqiDto, PeriodKqi> {
    @Override
    public PeriodKqi convert(final PeriodKqiDto source) {
        final PeriodKqi target = new PeriodKqi();
        target.setRegularity(source.getRegularity());
        // A null auto is stored as false, so this path never passes a null flag to the entity.
        if (source.getAuto() == null) {
            target.setAuto(false);
        } else {
            target.setAuto(source.getAuto());
        }
        if (source.getStartDate() != null) {
            // The local time is read as UTC wall-clock time with no shift, so a start of 08:30
            // becomes 08:30 UTC. Null dates leave the fields unset.
            target.setStartDate(source.getStartDate().atZone(ZoneId.of("UTC")));
        }
        if (source.getEndDate() != null) {
            target.setEndDate(source.getEndDate().atZone(ZoneId.of("UTC")));
        }
        return target;
    }
}
