/*
 * Binds holiday ranges and schedule element templates from the "schedule" configuration properties
 * under the "schedule" profile. getHolidays expands each range into individual dates, which
 * ScheduleCheckerImpl loads. buildDtoFromTemplate turns a template id into a ScheduleElementDto.
 * getTemplateIdByDto goes the other way, matching a DTO to a template by cron expression, hours
 * and type.
 */
package com.privera.sqm.service.schedule;

import com.privera.sqm.backend.common.domain.dto.schedule.ScheduleElementDto;
import com.privera.sqm.backend.common.domain.dto.schedule.ScheduleType;
import com.privera.sqm.dictionary.domain.schedule.ScheduleElementTemplate;

import java.time.LocalDate;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.Data;
import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang3.StringUtils;
import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Profile;
import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Component;

@Component
@ConfigurationProperties("schedule")
@Profile("schedule")
@Data
@Slf4j
public class ScheduleConfig {

    /**
     * Each entry is a start/end date range; overlapping ranges collapse into single dates once
     * expanded.
     */
    private Set<ScheduleHoliday> holidays = new HashSet<>();

    private Set<ScheduleElementTemplate> templates = new HashSet<>();

    @EventListener(ApplicationReadyEvent.class)
    public void logHolidays() {
        if (log.isDebugEnabled()) {
            log.debug("Set of {} holidays is completed", holidays);
            log.debug("Set of {} templates is completed", templates);
        }
    }

    /**
     * Because a method with this name exists, Lombok does not generate its own getter, so callers
     * get expanded dates rather than the configured ranges.
     */
    public Set<LocalDate> getHolidays() {
        return holidays.stream()
                .map(holiday -> getDates(holiday.getStartDate(), holiday.getEndDate()))
                .flatMap(Set::stream)
                .collect(Collectors.toSet());
    }

    private Set<LocalDate> getDates(LocalDate start, LocalDate end) {
        Set<LocalDate> result = new HashSet<>();
        LocalDate ldt = start;
        // do-while adds the start before any comparison and the end is inclusive; e.g. start 1
        // May, end 3 May yields 1, 2 and 3 May, and an end before the start still yields the start
        // date alone.
        do {
            result.add(ldt);
            ldt = ldt.plusDays(1);
        }
        while (ldt.isBefore(end) || ldt.isEqual(end));

        return result;
    }

    public final ScheduleElementDto buildDtoFromTemplate(String templateId) {
        // Ids match ignoring case; findAny may pick any one template when ids repeat.
        ScheduleElementTemplate template = templates.stream()
                .filter(t -> templateId.equalsIgnoreCase(t.getId()))
                .findAny().orElse(null);
        if (template != null) {
            return ScheduleElementDto.builder()
                    .type(ScheduleType.valueOf(template.getType()))
                    .startHour(template.getStartHour())
                    .endHour(template.getEndHour())
                    .cronExpression(template.getCronExpression())
                    .build();
        }
        // An unknown id gives null rather than an exception.
        return null;
    }

    public final ScheduleElementTemplate getTemplateIdByDto(ScheduleElementDto dto) {
        return templates.stream()
                .filter(template -> {
                    // StringUtils.equalsIgnoreCase treats two null cron expressions as equal, as
                    // Objects.equals does for the hours below; the whole template is returned, or
                    // null when none matches.
                    if (!StringUtils.equalsIgnoreCase(dto.getCronExpression(), template.getCronExpression())) {
                        return false;
                    }
                    if (!Objects.equals(dto.getEndHour(), template.getEndHour())) {
                        return false;
                    }
                    if (!Objects.equals(dto.getStartHour(), template.getStartHour())) {
                        return false;
                    }
                    return StringUtils.equalsIgnoreCase(dto.getType().name(), template.getType());
                }).findAny().orElse(null);
    }
}
