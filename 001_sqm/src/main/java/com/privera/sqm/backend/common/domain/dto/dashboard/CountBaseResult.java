/*
 * Holds one time-stamped row of total and active counts, derives the active percentage, and
 * carries a grouping key that is kept out of JSON output.
 */
package com.privera.sqm.backend.common.domain.dto.dashboard;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.time.LocalDateTime;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * Base counters result to represent in tables
 */
@Getter
@Setter
@ToString
@Builder
@AllArgsConstructor(access = AccessLevel.PACKAGE)
public class CountBaseResult implements Countable {
    @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME)
    @JsonProperty("date_time")
    private LocalDateTime dateTime;

    private Long total;

    private Long active;

    @Override
    public Double getPrc() {
        // Gives NaN when either count is missing; for example, active 3 of total 4 yields 75.0.
        return (total == null || active == null) ? Double.NaN : 100.0 * active / total;
    }

    @JsonIgnore
    private String groupingField;
}
