/*
 * Set-top-box subscriber-count result that adds live, pvr and vod counts to the inherited
 * date_time, total and other fields, with chainable setters.
 */
package com.privera.sqm.backend.common.domain.dto.dashboard.abonents;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = true)
public class AbonentsCountStb extends AbonentsCountBaseResult {
  @JsonProperty("live")
  private Long live;
  @JsonProperty("pvr")
  private Long pvr;
  @JsonProperty("vod")
  private Long vod;
}
