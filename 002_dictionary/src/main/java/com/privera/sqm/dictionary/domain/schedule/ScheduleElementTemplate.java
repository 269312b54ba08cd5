/*
 * Template for a schedule element, holding an id, a type, a start and end hour, and a cron
 * expression.
 */
package com.privera.sqm.dictionary.domain.schedule;

import lombok.Data;

@Data
public class ScheduleElementTemplate {
    private String id;
    private String type;
    private Integer startHour;
    private Integer endHour;
    private String cronExpression;
}
