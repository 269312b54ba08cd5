/*
 * Period settings: a regularity, an auto flag, and a start and end date-time.
 */
package com.privera.sqm.backend.common.domain.dto.kpi.kqi;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.privera.sqm.backend.common.domain.kpi.kqi.PeriodKqi;

import java.time.LocalDateTime;

import lombok.Data;

import org.springframework.format.annotation.DateTimeFormat;

@Data
public class PeriodKqiDto {
    private PeriodKqi.RegularityType regularity;
    private Boolean auto;
    /**
     * DateTimeFormat applies when Spring binds request parameters; JSON bodies use the
     * JsonProperty name instead.
     */
    @JsonProperty("start_date")
    @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME)
    private LocalDateTime startDate;
    @JsonProperty("end_date")
    @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME)
    private LocalDateTime endDate;
}
