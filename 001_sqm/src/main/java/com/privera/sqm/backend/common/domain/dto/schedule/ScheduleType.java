/*
 * Lists schedule kinds, each pairing a Quartz cron template that has an HOURS placeholder with a
 * holiday handling mode. getCron turns a template into a parsed expression for a given hour range.
 */
package com.privera.sqm.backend.common.domain.dto.schedule;

import java.text.ParseException;

import org.quartz.CronExpression;

public enum ScheduleType {

    WORKING_DAYS("* * HOURS ? * MON-FRI *", HolidayIncludeType.NONE),
    WORKING_DAYS_NO_HOLIDAYS("* * HOURS ? * MON-FRI *", HolidayIncludeType.EXCLUDE),
    WEEKENDS("* * HOURS ? * SAT-SUN *", HolidayIncludeType.NONE),
    HOLIDAYS("* * HOURS ? * * *", HolidayIncludeType.INCLUDE),
    /**
     * This uses the same template and holiday mode as WORKING_DAYS.
     */
    WORKING_DAYS_LONG_DAY("* * HOURS ? * MON-FRI *", HolidayIncludeType.NONE),
    /**
     * CUSTOM carries no template.
     */
    CUSTOM(null,HolidayIncludeType.NONE);


    private String cronText;
    private HolidayIncludeType holidayIncludeType;

    ScheduleType(String cronText, HolidayIncludeType holidayIncludeType) {
        this.cronText = cronText;
        this.holidayIncludeType = holidayIncludeType;
    }

    // Fills the HOURS placeholder of the template with the given hour range
    public CronExpression getCron(Integer startHour, Integer endHour) throws ParseException {
        // For example, WORKING_DAYS with 8 and 17 gives "* * 8-17 ? * MON-FRI *", which fires
        // every second of hours 8 to 17 from Monday to Friday; an out-of-range hour makes the
        // constructor throw ParseException.
        return new CronExpression(cronText.replace("HOURS", startHour + "-" + endHour));
    }

    public HolidayIncludeType getHolidayIncludeType() {
        return holidayIncludeType;
    }
}
