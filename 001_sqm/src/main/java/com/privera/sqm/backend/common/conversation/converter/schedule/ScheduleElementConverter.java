/*
 * Maps a schedule element entity to its DTO. Hours, the exclusion flag and the type are copied,
 * and a readable description is built from the cron expression.
 */
package com.privera.sqm.backend.common.conversation.converter.schedule;

import com.privera.sqm.backend.common.domain.dto.schedule.ScheduleElementDto;
import com.privera.sqm.backend.common.domain.schedule.ScheduleElementEntity;
import com.privera.sqm.backend.common.util.CronDescriptionUtil;

import org.apache.commons.lang3.StringUtils;
import org.springframework.core.convert.converter.Converter;
import org.springframework.stereotype.Component;

@Component
public class ScheduleElementConverter implements Converter<ScheduleElementEntity, ScheduleElementDto> {

    @Override
    public ScheduleElementDto convert(ScheduleElementEntity source) {

        if(source == null){
            return null;
        }

        // An empty cron expression is exposed as null. The description is still computed from the
        // raw stored value, so the description helper receives an empty or null string unchanged.
        return ScheduleElementDto.builder()
                .cronExpression(StringUtils.isNotEmpty(source.getCronExpression()) ? source.getCronExpression() : null)
                .endHour(source.getEndHour())
                .startHour(source.getStartHour())
                .exclusion(source.isExclusion())
                .description(CronDescriptionUtil.getDescription(source.getCronExpression()))
                .type(source.getType())
                .build();
    }
}
