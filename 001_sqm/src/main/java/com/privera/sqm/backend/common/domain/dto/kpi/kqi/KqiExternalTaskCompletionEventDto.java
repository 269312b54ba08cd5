/*
 * Carries an external KQI task's completion event, with Jackson mapping the snake_case JSON fields
 * onto the id and timestamp properties.
 */
package com.privera.sqm.backend.common.domain.dto.kpi.kqi;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class KqiExternalTaskCompletionEventDto {
    @JsonProperty("task_id")
    private Long taskId;
    @JsonProperty("subtask_id")
    private Long subtaskId;
    @JsonProperty("start_timestamp")
    private Long startTimestamp;
    @JsonProperty("end_timestamp")
    private Long endTimestamp;
    /**
     * Primitive, so a JSON message without this field deserialises with success set to false.
     */
    private boolean success;
}
