/*
 * Dictionary entry that names and describes an aggregation function by key.
 */
package com.privera.sqm.dictionary.domain.macro;

import lombok.Data;

@Data
public class AggregationFunction {
    private String key;
    private String name;
    private String description;
}
