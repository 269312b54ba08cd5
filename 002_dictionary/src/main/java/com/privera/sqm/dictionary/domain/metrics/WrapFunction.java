/*
 * Lombok bean with a builder that pairs a wrap function value with an aggregationNeeded flag;
 * Jackson deserialization skips unknown JSON properties.
 */
package com.privera.sqm.dictionary.domain.metrics;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@lombok.Builder
@Data
@AllArgsConstructor
@NoArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class WrapFunction {
  private String value;
  private Boolean aggregationNeeded;
}
