/*
 * Maps an Mrf id and affiliate id to a time zone, with setters that return this for chaining.
 */
package com.privera.sqm.dictionary.domain;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class RegionTimeZone {
    private Integer mrfId;
    private String affiliateId;
    private String timezone;
}
