/*
 * Aggregation kinds a metric attribute can use: count, sum, average, minimum and maximum.
 */
package com.privera.sqm.dictionary.domain.metrics;

public enum MetricAttributeType {
    COUNT, SUM, AVG, MIN, MAX
}
