/*
 * Groups a projection's KQI readings as a list of time-stamped values for JSON output, keyed by
 * projection_id.
 */
package com.privera.sqm.backend.common.domain.dto.dashboard;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;
import org.springframework.format.annotation.DateTimeFormat;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class KqiResultDynamicDto {

    /**
     * Builder.Default keeps this empty list when the builder is used; without it the builder would
     * leave values null.
     */
    @JsonProperty("values")
    @Builder.Default
    private List<KabValue> values = new ArrayList<>();

    @JsonProperty("projection_id")
    private String projectionId;


    @Data
    @AllArgsConstructor
    @NoArgsConstructor
    @ToString(callSuper = true)
    public static class KabValue {

        /**
         * DateTimeFormat guides Spring data binding; Jackson does not read it.
         */
        @JsonProperty("date_time")
        @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME)
        private LocalDateTime dateTime;

        @JsonProperty("kqi")
        private Float kqi;

        /**
         * Excluded from JSON, so each serialized value shows only date_time and kqi.
         */
        @JsonIgnore
        private String fieldName;

        @JsonIgnore
        private Long projectionId;

        /**
         * Leaves fieldName null for values that need no field label.
         */
        public KabValue(LocalDateTime dateTime, Float kqi, Long projectionId) {
            this.dateTime = dateTime;
            this.kqi = kqi;
            this.projectionId = projectionId;
        }
    }
}
