/*
 * Threshold value for one KQI type within one product type on a dashboard.
 */
package com.privera.sqm.dictionary.domain.kqithreshold;

import lombok.Data;

@Data
public class DashboardThreshold {
    private String productType;
    private String kqiType;
    private Double threshold;
}
