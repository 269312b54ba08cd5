/*
 * check converts the moment into the schedule's zone to learn whether that local date is a
 * holiday, then asks matches about each element. matches first applies the element type's holiday
 * rule and then tests a Quartz cron expression set to the same zone. Any matching exclusion
 * element makes the result false, so the order in which the set yields its elements does not
 * change the outcome.
 */
package com.privera.sqm.backend.common.util;

import com.privera.sqm.backend.common.domain.dto.schedule.ScheduleDto;
import com.privera.sqm.backend.common.domain.dto.schedule.ScheduleElementDto;
import com.privera.sqm.backend.common.domain.dto.schedule.ScheduleType;

import java.text.ParseException;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.Date;
import java.util.Set;
import java.util.TimeZone;

import org.quartz.CronExpression;

/**
 * Whether a moment falls in a schedule
 */
public final class SqmScheduleUtil {

    private SqmScheduleUtil() {
    }

    /**
     * @param date     the moment
     * @param schedule the schedule, its elements read in its time zone
     * @param holidays the holidays
     * @return true when the moment is in one of the elements and in none of the exclusion elements
     */
    public static boolean check(ZonedDateTime date, ScheduleDto schedule, Set<LocalDate> holidays) {
        // A null or unknown zone id makes this throw before any element is checked.
        ZoneId zone = ZoneId.of(schedule.getTimeZone());
        // The holiday is judged by the local date in the schedule's zone, not the input's: 23:30
        // UTC on the 31st is already 02:30 on the 1st in UTC+3.
        boolean holiday = holidays.contains(date.withZoneSameInstant(zone).toLocalDate());
        Date moment = Date.from(date.toInstant());
        boolean included = false;
        for (ScheduleElementDto element : schedule.getElements()) {
            if (matches(element, zone, moment, holiday)) {
                if (element.isExclusion()) {
                    return false;
                }
                included = true;
            }
        }
        // With no elements, or none matching, the result is false.
        return included;
    }

    private static boolean matches(ScheduleElementDto element, ZoneId zone, Date moment, boolean holiday) {
        ScheduleType type = element.getType();
        // The holiday rule is applied before any cron is built, so an element filtered out here
        // never throws on a bad expression.
        switch (type.getHolidayIncludeType()) {
            case EXCLUDE:
                if (holiday) {
                    return false;
                }
                break;
            case INCLUDE:
                if (!holiday) {
                    return false;
                }
                break;
            default:
                break;
        }
        try {
            // CUSTOM elements carry their own cron text; every other type builds one from its
            // start and end hour.
            CronExpression cron = type == ScheduleType.CUSTOM
                    ? new CronExpression(element.getCronExpression())
                    : type.getCron(element.getStartHour(), element.getEndHour());
            // Without this, Quartz would evaluate the expression in the JVM default zone instead
            // of the schedule's.
            cron.setTimeZone(TimeZone.getTimeZone(zone));
            return cron.isSatisfiedBy(moment);
        } catch (ParseException e) {
            // An invalid cron expression surfaces as an unchecked exception that names the
            // element.
            throw new IllegalArgumentException("Invalid schedule element " + element, e);
        }
    }
}
