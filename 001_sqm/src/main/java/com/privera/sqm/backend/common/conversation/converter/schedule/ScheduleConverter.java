/*
 * Maps a schedule entity to its DTO. The stored zoned timestamps are expressed as local date-times
 * in the schedule's own time zone, and each element goes through the shared conversion service
 * into a HashSet.
 */
package com.privera.sqm.backend.common.conversation.converter.schedule;

import com.privera.sqm.backend.common.conversation.service.ISqmConversionService;
import com.privera.sqm.backend.common.domain.dto.schedule.ScheduleDto;
import com.privera.sqm.backend.common.domain.dto.schedule.ScheduleElementDto;
import com.privera.sqm.backend.common.domain.schedule.ScheduleEntity;

import java.beans.ConstructorProperties;
import java.time.ZoneId;
import java.util.HashSet;

import lombok.AllArgsConstructor;
import org.springframework.core.convert.converter.Converter;
import org.springframework.stereotype.Component;

@Component
@AllArgsConstructor(onConstructor = @__(@ConstructorProperties({"conversionService"})))
public class ScheduleConverter implements Converter<ScheduleEntity, ScheduleDto> {

    private final ISqmConversionService conversionService;

    // The time zone must be a valid ZoneId string and both dates must be non-null, or ZoneId.of or
    // the date calls throw. For example, a creation instant of 10:00 UTC in zone "+03:00" becomes
    // the local value 13:00. The author is reduced to its id, or null when absent.
    @Override
    public ScheduleDto convert(ScheduleEntity source) {

        if(source == null){
            return null;
        }

        return ScheduleDto.builder()
                .id(source.getId())
                .timeZone(source.getTimeZone())
                .name(source.getName())
                .creationDate(source.getCreationDate().withZoneSameInstant(ZoneId.of(source.getTimeZone())).toLocalDateTime())
                .changeDate(source.getChangeDate().withZoneSameInstant(ZoneId.of(source.getTimeZone())).toLocalDateTime())
                .author(source.getAuthor() != null ? source.getAuthor().getId() : null)
                .elements(new HashSet<>(conversionService.convert(source.getElements(), ScheduleElementDto.class)))
                .build();
    }
}
