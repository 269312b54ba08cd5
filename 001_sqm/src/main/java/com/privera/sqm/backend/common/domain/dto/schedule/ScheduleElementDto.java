/*
 * Holds one schedule element: a schedule type with an exclusion flag, plus either an hour range or
 * a Quartz cron text, with snake_case JSON keys for the multi-word fields. Lombok generates
 * accessors, an all-fields constructor and a builder; the two hand-written constructors cover the
 * hour-range form and the cron form.
 */
package com.privera.sqm.backend.common.domain.dto.schedule;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.text.ParseException;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

import org.quartz.CronExpression;

@Data
@AllArgsConstructor
@Builder
public class ScheduleElementDto {
    private ScheduleType type;
    private boolean exclusion;

    @JsonProperty("cron_expression")
    private String cronExpression;

    @JsonProperty("start_hour")
    private Integer startHour;

    @JsonProperty("end_hour")
    private Integer endHour;

    private String description;

    /**
     * Hour-range form: cronExpression and description stay null.
     */
    public ScheduleElementDto(ScheduleType type, boolean exclusion, Integer startHour, Integer endHour) {
        this.type = type;
        this.exclusion = exclusion;
        this.startHour = startHour;
        this.endHour = endHour;
    }

    /**
     * Cron form: validateExpression throws ParseException on malformed text before the cron text
     * is stored, so no instance is returned; the hour fields stay null.
     */
    public ScheduleElementDto(ScheduleType type, boolean exclusion, String cronText) throws ParseException {
        this.type = type;
        this.exclusion = exclusion;
        CronExpression.validateExpression(cronText);
        this.cronExpression = cronText;
    }
}
