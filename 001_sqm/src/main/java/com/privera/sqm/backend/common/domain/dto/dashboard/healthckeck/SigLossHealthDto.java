/*
 * Holds signal-loss counts for live, pvr and vod plus a total, with setters that can be chained.
 */
package com.privera.sqm.backend.common.domain.dto.dashboard.healthckeck;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class SigLossHealthDto extends BaseHealthDto {
    @JsonProperty("live")
    private Long live;
    @JsonProperty("pvr")
    private Long pvr;
    @JsonProperty("vod")
    private Long vod;
    @JsonProperty("total")
    private Long total;

    // Remainder of the total not covered by live, pvr and vod
    @JsonProperty("other")
    public Long getOther() {
        // If any of the four fields is null, unboxing throws NullPointerException. Example: total
        // 100, live 50, pvr 20 and vod 10 give 20.
        return total - live - pvr - vod;
    }
}
