/*
 * Checks a schedule, given directly or by its id, against a moment given either as a zoned
 * date-time or as epoch milliseconds.
 */
package com.privera.sqm.service.schedule;

import com.privera.sqm.backend.common.domain.dto.schedule.ScheduleDto;

import java.time.ZonedDateTime;

public interface IScheduleChecker {

    boolean check(Long id, ZonedDateTime date);

    boolean check(Long id, Long timestamp);

    boolean check(ScheduleDto scheduleDto, ZonedDateTime date);

    boolean check(ScheduleDto scheduleDto, Long timestamp);
}
