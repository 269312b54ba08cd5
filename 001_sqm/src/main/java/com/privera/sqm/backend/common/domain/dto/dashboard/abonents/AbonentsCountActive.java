/*
 * Subscriber-count result that adds live_pvr and vod counts to the inherited date_time, total and
 * other fields, with setters that return this for chaining.
 */
package com.privera.sqm.backend.common.domain.dto.dashboard.abonents;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = true)
public class AbonentsCountActive extends AbonentsCountBaseResult {
  @JsonProperty("live_pvr")
  private Long livePvr;
  @JsonProperty("vod")
  private Long vod;
}
