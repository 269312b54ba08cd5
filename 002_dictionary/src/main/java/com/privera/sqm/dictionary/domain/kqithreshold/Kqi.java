/*
 * Named KQI together with its dashboard thresholds, one per product type.
 */
package com.privera.sqm.dictionary.domain.kqithreshold;

import java.util.List;

import lombok.Data;

@Data
public class Kqi {
    private String name;
    private List<DashboardThreshold> dashboardThresholds;
}
