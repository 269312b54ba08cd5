/*
 * Holds the B2B metric definitions that Spring binds from the "b2b.metrics" properties. The bean
 * exists only when the "b2bmetrics" profile is active.
 */
package com.privera.sqm.dictionary;

import com.privera.sqm.dictionary.domain.metrics.B2bMetrics;

import java.util.List;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Profile;

@Configuration
@ConfigurationProperties("b2b")
@Profile("b2bmetrics")
public class B2bMetricsDict {
    /**
     * Stays null when no b2b.metrics entries are configured, because binding then never calls the
     * setter.
     */
    private List<B2bMetrics> metrics;

    public List<B2bMetrics> getMetrics() {
        return metrics;
    }

    public void setMetrics(List<B2bMetrics> metrics) {
        this.metrics = metrics;
    }

}
