/*
 * Named group of subscriber metrics held in a list.
 */
package com.privera.sqm.dictionary.domain.metrics;

import java.util.List;

import lombok.Data;

@Data
public class B2bMetrics {
    private String name;
    private List<SubscriberMetric> metrics;
}
