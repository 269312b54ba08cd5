/*
 * Builds a schedule element entity from its DTO by copying the exclusion flag, cron expression,
 * hours and type. The DTO's description is not carried back, and a null source yields null.
 */
package com.privera.sqm.backend.common.conversation.converter.schedule;

import com.privera.sqm.backend.common.domain.dto.schedule.ScheduleElementDto;
import com.privera.sqm.backend.common.domain.schedule.ScheduleElementEntity;

import org.springframework.core.convert.converter.Converter;
import org.springframework.stereotype.Component;

@Component
public class ScheduleElementDtoConverter implements Converter<ScheduleElementDto, ScheduleElementEntity> {

    @Override
    public ScheduleElementEntity convert(ScheduleElementDto source) {

        if(source == null){
            return null;
        }

        // The cron expression is copied as is, so a null produced by the entity-to-DTO direction
        // stays null rather than turning back into an empty string.
        return ScheduleElementEntity.builder()
                .exclusion(source.isExclusion())
                .cronExpression(source.getCronExpression())
                .endHour(source.getEndHour())
                .startHour(source.getStartHour())
                .type(source.getType())
                .build();
    }
}
