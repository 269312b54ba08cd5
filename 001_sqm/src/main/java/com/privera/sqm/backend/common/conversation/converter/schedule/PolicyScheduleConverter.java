/*
 * Maps a policy schedule entity to its DTO. The attached schedule goes through the shared
 * conversion service, and only the action type and the owning policy's id are carried over. A null
 * source yields null.
 */
package com.privera.sqm.backend.common.conversation.converter.schedule;

import com.privera.sqm.backend.common.conversation.service.ISqmConversionService;
import com.privera.sqm.backend.common.domain.dto.schedule.PolicyScheduleDto;
import com.privera.sqm.backend.common.domain.dto.schedule.ScheduleDto;
import com.privera.sqm.backend.common.domain.schedule.PolicyScheduleEntity;
import com.privera.sqm.backend.common.domain.schedule.ScheduleEntity;

import javax.annotation.Nullable;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.convert.converter.Converter;
import org.springframework.stereotype.Component;

@Component
public class PolicyScheduleConverter implements Converter<PolicyScheduleEntity, PolicyScheduleDto> {

    /**
     * Injected by field rather than by constructor, so the converter works only after Spring has
     * set this field.
     */
    @Autowired
    private ISqmConversionService conversionService;

    @Override
    public PolicyScheduleDto convert(@Nullable PolicyScheduleEntity source) {

        if (source != null) {

            ScheduleEntity scheduleEntity = source.getScheduleEntity();

            ScheduleDto scheduleDto = conversionService.convert(scheduleEntity, ScheduleDto.class);

            // The policy is reduced to its id, so the source's policy must be non-null or
            // getPolicy().getId() throws NullPointerException.
            return PolicyScheduleDto.policyScheduleBuilder()
                    .scheduleDto(scheduleDto)
                    .actionType(source.getActionType())
                    .policyId(source.getPolicy().getId())
                    .build();
        }

        return null;
    }
}
