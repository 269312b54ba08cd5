/*
 * Shared base of the subscriber-count results, exposing date_time, total and other in JSON while
 * keeping a grouping key internal. It implements Countable, and subclasses add their own
 * per-service counts.
 */
package com.privera.sqm.backend.common.domain.dto.dashboard.abonents;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.privera.sqm.backend.common.domain.dto.dashboard.Countable;

import java.time.LocalDateTime;

import lombok.Getter;
import lombok.Setter;
import org.springframework.format.annotation.DateTimeFormat;

@Getter
@Setter
public class AbonentsCountBaseResult implements Countable {
  @JsonProperty("date_time")
  @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME)
  private LocalDateTime dateTime;
  private Long total;
  private Long other;

  /**
   * Marked JsonIgnore, so the grouping key never appears in the serialized output.
   */
  @JsonIgnore
  private String groupingField;
}
