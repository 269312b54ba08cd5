/*
 * Transfer form of a generated report: name, file path, build start and end times, and state.
 */
package com.privera.sqm.backend.common.domain.dto.reports;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.privera.sqm.backend.common.domain.dto.DomainIdDto;
import com.privera.sqm.backend.common.domain.reports.Report;

import java.time.LocalDateTime;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Data
@NoArgsConstructor
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class ReportDto extends DomainIdDto {
    private String name;
    @JsonProperty("file_path")
    private String filePath;
    /**
     * LocalDateTime without a zone; the JSON names use snake case.
     */
    @JsonProperty("create_start_time")
    private LocalDateTime createStartTime;
    @JsonProperty("create_end_time")
    private LocalDateTime createEndTime;
    private Report.StateType state;
}
