/*
 * Builds a B2B object schedule entity from its DTO. The schedule part comes from asking the shared
 * conversion service to convert the whole DTO to a ScheduleEntity. That schedule's id is then
 * overwritten with the DTO's separate schedule id, and the remaining object fields are copied
 * through the entity builder. A null source yields null.
 */
package com.privera.sqm.backend.common.conversation.converter.schedule;

import com.privera.sqm.backend.common.conversation.service.ISqmConversionService;
import com.privera.sqm.backend.common.domain.dto.schedule.B2bObjectScheduleDto;
import com.privera.sqm.backend.common.domain.schedule.B2bObjectScheduleEntity;
import com.privera.sqm.backend.common.domain.schedule.ScheduleEntity;

import java.beans.ConstructorProperties;

import javax.annotation.Nullable;

import lombok.AllArgsConstructor;
import org.springframework.core.convert.converter.Converter;
import org.springframework.stereotype.Component;

@Component
@AllArgsConstructor(onConstructor = @__(@ConstructorProperties("conversionService")))
public class B2bObjectScheduleDtoConverter implements Converter<B2bObjectScheduleDto, B2bObjectScheduleEntity> {

    private final ISqmConversionService conversionService;

    @Override
    public B2bObjectScheduleEntity convert(@Nullable B2bObjectScheduleDto source) {
        if (source != null) {
            ScheduleEntity scheduleEntity = conversionService.convert(source, ScheduleEntity.class);
            // This runs after the conversion so the schedule id always comes from getScheduleId.
            // getId below is used for the B2B object itself, since the two ids are set on
            // different entities.
            scheduleEntity.setId(source.getScheduleId());
            return B2bObjectScheduleEntity
                    .builder()
                    .id(source.getId())
                    .scheduleEntity(scheduleEntity)
                    .affilateId(source.getAffilateId())
                    .inn(source.getInn())
                    .nls(source.getNls())
                    .serviceId(source.getServiceId())
                    .type(source.getType())
                    .active(source.isActive())
                    .defaultSchedule(source.isDefaultSchedule())
                    .build();
        }
        return null;
    }

}
