/*
 * Turns the Region list bound from the "domain.sipal" prefix into a map from affiliate id to
 * branch id. Unlike the other dictionaries here, it is not limited to a profile.
 */
package com.privera.sqm.dictionary;

import com.privera.sqm.dictionary.domain.Region;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Configuration;

@Configuration
@EnableConfigurationProperties
@ConfigurationProperties(prefix = "domain.sipal")
public class SipalRegionDict {

    private List<Region> regions;

    /**
     * Rebuilt on each call. With no regions it returns a new mutable empty map; otherwise it
     * returns an unmodifiable map that keeps the first branch id when an affiliate id repeats.
     */
    public Map<String, Integer> getBranchMap() {
        if (regions == null) {
            return new HashMap<>();
        }

        return Collections.unmodifiableMap(
            regions.stream()
            .collect(Collectors.toMap(
                Region::getAffilateId,
                Region::getBranchId,
                (o1, o2) -> o1)));
    }

    public List<Region> getRegions() {
        return regions;
    }

    public void setRegions(final List<Region> regions) {
        this.regions = regions;
    }
}
