/*
 * Customer segments, each with a numeric code, a type such as B2B or B2G, and a group.
 */
package com.privera.sqm.dictionary.domain;

import java.util.Arrays;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum Segment {
    UNKNOWN(0, "UNKNOWN", "UNKNOWN"),
    B2B_KKFU(1, "B2B", "KKFU"),
    B2B_3K(2, "B2B", "3K"),
    B2B_SOHO(3, "B2B", "SOHO"),
    B2G_3K(4, "B2G", "3K"),
    B2G_SMB(5, "B2G", "SMB"),
    B2B_SMB(6, "B2B", "SMB"),
    B2G_BKFU(7, "B2G", "BKFU");

    private final int value;
    private final String type;
    private final String group;

    /**
     * Does a linear search over the constants. An unmatched code, for example 9, maps to UNKNOWN
     * instead of throwing.
     */
    public static Segment from(int value) {
        return Arrays.stream(values()).filter(s -> s.value == value).findFirst().orElse(UNKNOWN);
    }
}
