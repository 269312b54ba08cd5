/*
 * Holds a schedule's name, time zone id, audit dates, author and its set of elements, which
 * SqmScheduleUtil.check reads to decide whether a moment falls inside.
 */
package com.privera.sqm.backend.common.domain.dto.schedule;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.time.LocalDateTime;
import java.util.Set;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ScheduleDto {
    private Long id;

    private String name;

    @JsonProperty("time_zone")
    private String timeZone;

    @JsonProperty("creation_date")
    private LocalDateTime creationDate;

    @JsonProperty("change_date")
    private LocalDateTime changeDate;

    private Long author;

    /**
     * Must not be null for SqmScheduleUtil.check, which iterates it; the copy constructor shares
     * this same set instance.
     */
    private Set<ScheduleElementDto> elements;

    /**
     * Copies the schedule part of another DTO, its own id included
     */
    protected ScheduleDto(ScheduleDto other) {
        this(other.id, other.name, other.timeZone, other.creationDate, other.changeDate, other.author, other.elements);
    }
}
