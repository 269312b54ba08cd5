/*
 * BRAS traffic sample, a timestamp with in and out values, implementing Load. merge folds one
 * sample's traffic into another, and the grouping key is kept out of JSON.
 */
package com.privera.sqm.backend.common.domain.dto.dashboard.bras;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.time.LocalDateTime;

import lombok.Data;
import lombok.experimental.Accessors;
import org.springframework.format.annotation.DateTimeFormat;

@Data
@Accessors(chain = true)
public class BrassLoad implements Load {
    @JsonProperty("date_time")
    @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME)
    private LocalDateTime dateTime;
    private Float in;
    private Float out;

    @JsonIgnore
    private String groupingField;

    /**
     * Adds dst's in and out into src in place and returns src, leaving dst unchanged; for example,
     * in values 1.5 and 2.0 give src in 3.5. All four values must be non-null for the Float
     * unboxing.
     */
    public static BrassLoad merge(BrassLoad src, BrassLoad dst) {
        src.setIn(src.getIn() + dst.getIn());
        src.setOut(src.getOut() + dst.getOut());
        return src;
    }

    @Override
    public void setGrField(String grField) {
        this.groupingField = grField;
    }
}
