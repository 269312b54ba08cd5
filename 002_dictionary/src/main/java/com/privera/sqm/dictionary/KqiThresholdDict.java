package com.privera.sqm.dictionary;

import com.privera.sqm.dictionary.domain.kqithreshold.DashboardThreshold;
import com.privera.sqm.dictionary.domain.kqithreshold.Kqi;
import com.privera.sqm.dictionary.domain.kqithreshold.KqiThreshold;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Profile;

/**
 * Dictionary with KQI thresholds.
 */
@Configuration
@EnableConfigurationProperties
@ConfigurationProperties(prefix = "mapping")
@Profile("kqithreshold")
public class KqiThresholdDict {
    private static final Logger log = LoggerFactory.getLogger(KqiThresholdDict.class);
    private List<KqiThreshold> kqithresholds;

    private Map<String, Map<String, List<DashboardThreshold>>> thresholdMap;

    /**
     * Get KQI thresholds for defined platform and product type.
     *
     * @param platform    platform stb or ott
     * @param productType product type
     * @return List of dashboard thresholds. Will never return null.
     */
    public List<DashboardThreshold> getKqithresholds(String platform, String productType) {
        // Blank means null, empty or whitespace only; such input gets an empty list instead of a
        // lookup.
        if (StringUtils.isBlank(platform) || StringUtils.isBlank(productType)) {
            return new ArrayList<>();
        }
        // A miss gives a new empty list, while a hit returns the list held in the cached map
        // itself.
        Map<String, List<DashboardThreshold>> productThresholds = getThresholdMap().getOrDefault(platform, new HashMap<>());
        return productThresholds.getOrDefault(productType, new ArrayList<>());
    }

    /**
     * Generate (if needed) and return KQI threshold map.
     * Threshold map is map platform -&gt; product type -&gt; list of thresholds
     *
     * @return threshold map for fast loading THIS WILL NOT RETURN A FRESH COPY
     */
    private Map<String, Map<String, List<DashboardThreshold>>> getThresholdMap() {
        // This method is not synchronized, so concurrent first calls may each build the map and
        // the last assignment stays.
        if (thresholdMap != null) {
            return thresholdMap;
        }
        // toMap throws IllegalStateException if two entries share a platform, so each platform
        // must appear once. Within a platform, thresholds of all KQIs are flattened and grouped by
        // product type, keeping config order.
        thresholdMap = kqithresholds.stream()
                .collect(Collectors.toMap(KqiThreshold::getPlatform,
                        threshold -> threshold.getKqi()
                                .stream()
                                .map(Kqi::getDashboardThresholds)
                                .flatMap(Collection::stream)
                                .collect(Collectors.groupingBy(DashboardThreshold::getProductType))));
        return thresholdMap;
    }

    /*
        getters/setter for config binding
    */

    public List<KqiThreshold> getKqithresholds() {
        return kqithresholds;
    }

    public void setKqithresholds(final List<KqiThreshold> kqithresholds) {
        this.kqithresholds = kqithresholds;
    }
}
