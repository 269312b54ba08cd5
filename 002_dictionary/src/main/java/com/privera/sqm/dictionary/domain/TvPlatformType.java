/*
 * TV platform kinds, each with a numeric value from one to three.
 */
package com.privera.sqm.dictionary.domain;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum TvPlatformType {
    IPTV(1),
    OTT(2),
    HYBRID(3);

    private final int value;
}
