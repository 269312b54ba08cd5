/*
 * Lists the subscriber-count kinds, each pairing a suffix string with a flag saying whether county
 * grouping is allowed, read through plain getters.
 */
package com.privera.sqm.backend.common.domain.dto.dashboard.abonents;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public enum AbonentsCountType {
  /**
   * Both constants set allowCountyGrouping to true.
   */
  BROADBAND("_BROADBAND", true),
  B2B_BROADBAND("_B2B_BROADBAND", true);

  private final String suffix;
  private final boolean allowCountyGrouping;

  public String getSuffix() {
    return suffix;
  }

  public boolean isAllowCountyGrouping() {
    return allowCountyGrouping;
  }
}
