/*
 * Evaluates schedules with SqmScheduleUtil, passing it a set of holiday dates loaded from
 * ScheduleConfig once the application is ready. The id-based overloads first fetch the ScheduleDto
 * through IScheduleService. The timestamp overloads convert epoch milliseconds to a ZonedDateTime
 * in UTC before checking. The bean exists only under the "schedule" profile, as ScheduleConfig
 * does, so both are present together.
 */
package com.privera.sqm.service.schedule;

import com.privera.sqm.backend.common.domain.dto.schedule.ScheduleDto;
import com.privera.sqm.backend.common.util.SqmScheduleUtil;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZonedDateTime;
import java.util.HashSet;
import java.util.Set;
import java.util.TimeZone;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.context.annotation.Profile;
import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Service;

@Service
@Profile("schedule")
@Slf4j
public class ScheduleCheckerImpl implements IScheduleChecker {

    @Autowired
    private ScheduleConfig scheduleConfig;

    @Autowired
    private IScheduleService scheduleService;

    /**
     * Stays empty until loadHolidays runs, so checks made before the application-ready event see
     * no holidays.
     */
    private Set<LocalDate> holidays = new HashSet<>();

    @EventListener(ApplicationReadyEvent.class)
    public void loadHolidays() {
        // Replaces the reference instead of merging; ScheduleConfig.getHolidays builds a new set
        // of single dates on each call.
        holidays = scheduleConfig.getHolidays();
        if (log.isDebugEnabled()) {
            log.debug("Holidays count {}", holidays.size());
        }
    }

    @Override
    public boolean check(Long id, ZonedDateTime date) {
        ScheduleDto scheduleDto = scheduleService.getScheduleById(id);
        return SqmScheduleUtil.check(date, scheduleDto, holidays);
    }

    @Override
    public boolean check(Long id, Long timestamp) {
        ScheduleDto scheduleDto = scheduleService.getScheduleById(id);
        // Zone is fixed to UTC regardless of the server's default zone; e.g. timestamp 0 becomes
        // 1970-01-01T00:00Z.
        return SqmScheduleUtil.check(ZonedDateTime.ofInstant(Instant.ofEpochMilli(timestamp), TimeZone.getTimeZone("UTC").toZoneId()),
                scheduleDto,
                holidays);
    }

    @Override
    public boolean check(ScheduleDto scheduleDto, ZonedDateTime date) {
        return SqmScheduleUtil.check(date, scheduleDto, holidays);
    }

    @Override
    public boolean check(ScheduleDto scheduleDto, Long timestamp) {
        return SqmScheduleUtil.check(ZonedDateTime.ofInstant(Instant.ofEpochMilli(timestamp), TimeZone.getTimeZone("UTC").toZoneId()),
                scheduleDto,
                holidays);
    }
}
