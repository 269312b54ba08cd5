/*
 * Report period settings, with the same fields as PeriodKqiDto but Period's regularity type.
 */
package com.privera.sqm.backend.common.domain.dto.reports;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.privera.sqm.backend.common.domain.reports.Period;

import java.time.LocalDateTime;

import lombok.Data;
import lombok.NoArgsConstructor;

import org.springframework.format.annotation.DateTimeFormat;

@Data
@NoArgsConstructor
public class PeriodDto {
    private Period.RegularityType regularity;
    private Boolean auto;
    /**
     * DateTimeFormat covers request parameter binding, and JsonProperty sets the JSON names
     * start_date and end_date.
     */
    @JsonProperty("start_date")
    @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME)
    private LocalDateTime startDate;
    @JsonProperty("end_date")
    @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME)
    private LocalDateTime endDate;
}
