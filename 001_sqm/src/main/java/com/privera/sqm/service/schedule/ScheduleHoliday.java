/*
 * Holds one holiday range that includes both end dates. Spring binds both dates from ISO strings
 * in the yyyy-MM-dd form.
 */
package com.privera.sqm.service.schedule;

import lombok.Data;
import org.springframework.format.annotation.DateTimeFormat;

import java.time.LocalDate;

/**
 * Holidays from startDate to endDate, both included
 */
@Data
public class ScheduleHoliday {
    @DateTimeFormat(iso = DateTimeFormat.ISO.DATE)
    private LocalDate startDate;
    @DateTimeFormat(iso = DateTimeFormat.ISO.DATE)
    private LocalDate endDate;
}
