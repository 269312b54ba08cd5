/*
 * Describes a graph by name, platform, product type and TV platform, with a free-text description.
 */
package com.privera.sqm.dictionary.domain.description;

import com.privera.sqm.dictionary.domain.TvPlatformType;

import lombok.Data;

@Data
public class GraphDescription {
    private String name;
    private String platform;
    private String productType;
    private TvPlatformType tvPlatform;
    private String description;
}
