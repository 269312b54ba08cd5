/*
 * BPE traffic sample: a timestamp with in and out values, implementing Load so it can be handled
 * like BrassLoad. Its grouping key stays out of JSON and can be set through the interface method.
 */
package com.privera.sqm.backend.common.domain.dto.dashboard.bpe;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.privera.sqm.backend.common.domain.dto.dashboard.bras.Load;

import java.time.LocalDateTime;

import lombok.Data;
import lombok.experimental.Accessors;
import org.springframework.format.annotation.DateTimeFormat;

@Data
@Accessors(chain = true)
public class BpeLoad implements Load {
    @JsonProperty("date_time")
    @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME)
    private LocalDateTime dateTime;
    private Float in;
    private Float out;

    @JsonIgnore
    private String groupingField;

    /**
     * Load names this setter setGrField, not Lombok's setGroupingField, and both write the same
     * field.
     */
    @Override
    public void setGrField(String grField) {
        this.groupingField = grField;
    }
}
