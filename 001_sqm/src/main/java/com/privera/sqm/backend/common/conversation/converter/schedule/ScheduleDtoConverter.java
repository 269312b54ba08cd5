/*
 * Builds a schedule entity from its DTO, the inverse of the entity-to-DTO mapping. Local
 * date-times are re-attached to the schedule's time zone, and the author id is resolved to a user
 * reference through the repository. Elements go through the shared conversion service into a
 * HashSet. A missing time zone or date is filled with a default.
 */
package com.privera.sqm.backend.common.conversation.converter.schedule;

import com.privera.sqm.backend.common.conversation.service.ISqmConversionService;
import com.privera.sqm.backend.common.domain.dto.schedule.ScheduleDto;
import com.privera.sqm.backend.common.domain.schedule.ScheduleElementEntity;
import com.privera.sqm.backend.common.domain.schedule.ScheduleEntity;
import com.privera.sqm.backend.common.repo.IUserRepository;

import java.beans.ConstructorProperties;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.HashSet;

import lombok.AllArgsConstructor;
import org.springframework.core.convert.converter.Converter;
import org.springframework.stereotype.Component;

@Component
@AllArgsConstructor(onConstructor = @__(@ConstructorProperties({"conversionService", "userRepository"})))
public class ScheduleDtoConverter implements Converter<ScheduleDto, ScheduleEntity> {

    private final ISqmConversionService conversionService;
    private final IUserRepository userRepository;

    @Override
    public ScheduleEntity convert(ScheduleDto source) {

        if(source == null){
            return null;
        }

         // Captured once, so when both dates are missing they receive the same instant.
         ZonedDateTime zdt = ZonedDateTime.now();

        // This writes "UTC" back into the caller's DTO, not just into the entity being built.
        if(source.getTimeZone() == null){
            source.setTimeZone("UTC");
        }

        // A given date is read as local time in the zone, so 13:00 with zone "+03:00" is stored as
        // 13:00+03:00. A missing date becomes the captured now, shifted into that zone. The author
        // uses getOne, which in Spring Data JPA returns a reference by id rather than loading the
        // user here.
        return ScheduleEntity.builder()
                .id(source.getId())
                .timeZone(source.getTimeZone())
                .name(source.getName())
                .creationDate(source.getCreationDate() == null ? zdt.withZoneSameInstant(ZoneId.of(source.getTimeZone())) : ZonedDateTime.of(source.getCreationDate(), ZoneId.of(source.getTimeZone())))
                .changeDate(source.getChangeDate() == null ? zdt.withZoneSameInstant(ZoneId.of(source.getTimeZone())) : ZonedDateTime.of(source.getChangeDate(), ZoneId.of(source.getTimeZone())))
                .author(source.getAuthor() != null ? userRepository.getOne(source.getAuthor()) : null)
                .elements(new HashSet<>(conversionService.convert(source.getElements(), ScheduleElementEntity.class)))
                .build();
    }
}
