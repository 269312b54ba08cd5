/*
 * Maps a B2B object schedule entity to its DTO. The embedded schedule is handed to the shared
 * conversion service, and the object's own identifying fields and flags are copied through the DTO
 * builder. For schedules of type ML, the schedule elements are reordered by weekday with
 * ScheduleElementComparator before being stored. A null source yields null.
 */
package com.privera.sqm.backend.common.conversation.converter.schedule;

import com.privera.sqm.backend.common.conversation.service.ISqmConversionService;
import com.privera.sqm.backend.common.domain.dto.schedule.B2bObjectScheduleDto;
import com.privera.sqm.backend.common.domain.dto.schedule.ScheduleDto;
import com.privera.sqm.backend.common.domain.dto.schedule.ScheduleElementDto;
import com.privera.sqm.backend.common.domain.schedule.B2bObjectScheduleEntity;
import com.privera.sqm.backend.common.domain.schedule.B2bScheduleType;
import com.privera.sqm.backend.common.domain.schedule.ScheduleEntity;

import java.beans.ConstructorProperties;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

import javax.annotation.Nullable;

import lombok.AllArgsConstructor;
import org.springframework.core.convert.converter.Converter;
import org.springframework.stereotype.Component;

@Component
@AllArgsConstructor(onConstructor = @__(@ConstructorProperties("conversionService")))
public class B2bObjectScheduleConverter implements Converter<B2bObjectScheduleEntity, B2bObjectScheduleDto> {

    private final ISqmConversionService conversionService;


    // For ML, the elements are copied into a list, sorted, and placed in a LinkedHashSet, because
    // only an insertion-ordered set keeps the sorted order. Other types keep the element set
    // exactly as the schedule conversion produced it.
    @Override
    public B2bObjectScheduleDto convert(@Nullable B2bObjectScheduleEntity source) {

        if (source != null) {

            ScheduleEntity scheduleEntity = source.getScheduleEntity();

            ScheduleDto scheduleDto = conversionService.convert(scheduleEntity, ScheduleDto.class);

            // This is a reference comparison with ==, so a null type simply fails the test and
            // skips the sort.
            if (B2bScheduleType.ML == source.getType()) {

                List<ScheduleElementDto> elements = new ArrayList<>(scheduleDto.getElements());

                // Collections.sort is stable, so elements the comparator ranks equal keep their
                // relative order from the copied set. Examples are two Monday entries or entries
                // without a cron expression.
                Collections.sort(elements, new ScheduleElementComparator());

                scheduleDto.setElements(new LinkedHashSet<>(elements));
            }

            return B2bObjectScheduleDto.b2bObjectScheduleDtoBuilder()
                    .id(source.getId())
                    .scheduleDto(scheduleDto)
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
