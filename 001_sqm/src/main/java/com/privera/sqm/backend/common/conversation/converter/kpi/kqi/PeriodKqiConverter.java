/*
 * Maps a stored PeriodKqi to its DTO, copying regularity and the auto flag and turning the start
 * and end dates into local date-times.
 */
package com.privera.sqm.backend.common.conversation.converter.kpi.kqi;

import com.privera.sqm.backend.common.domain.dto.kpi.kqi.PeriodKqiDto;
import com.privera.sqm.backend.common.domain.kpi.kqi.PeriodKqi;

import org.springframework.core.convert.converter.Converter;
import org.springframework.stereotype.Component;

/**
 * The type Period kqi converter.
 */
@Component
public class PeriodKqiConverter implements Converter<PeriodKqi, PeriodKqiDto> {

    @Override
    public PeriodKqiDto convert(final PeriodKqi source) {

        final PeriodKqiDto target = new PeriodKqiDto();
        target.setRegularity(source.getRegularity());
        target.setAuto(source.getAuto());
        if (source.getStartDate() != null) {
            // The resulting LocalDateTime carries no zone; PeriodKqiDtoConverter reads it back as
            // UTC. Null dates stay null.
            target.setStartDate(source.getStartDate().toLocalDateTime());
        }
        if (source.getEndDate() != null) {
            target.setEndDate(source.getEndDate().toLocalDateTime());
        }
        return target;
    }
}
