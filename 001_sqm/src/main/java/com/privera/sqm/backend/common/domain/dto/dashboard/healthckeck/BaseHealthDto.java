/*
 * Base class for the health-check DTOs, holding the shared timestamp. JSON names it date_time, and
 * request binding expects it in ISO date-time format.
 */
package com.privera.sqm.backend.common.domain.dto.dashboard.healthckeck;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.time.LocalDateTime;

import lombok.Getter;
import lombok.Setter;
import org.springframework.format.annotation.DateTimeFormat;

@Getter
@Setter
public class BaseHealthDto {

    @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME)
    @JsonProperty("date_time")
    private LocalDateTime dateTime;

    protected BaseHealthDto() {
    }
}
