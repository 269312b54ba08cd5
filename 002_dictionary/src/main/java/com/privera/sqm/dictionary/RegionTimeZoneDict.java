/*
 * Resolves a time zone string for an mrfId and affiliate id from regions bound under the "mapping"
 * prefix, active only under profile "timezonedefaultdict" or "timezonedict"; the regions are
 * indexed once by regionTimezoneKey, and a pair with no match falls back to UTC.
 */
package com.privera.sqm.dictionary;

import com.privera.sqm.dictionary.domain.RegionTimeZone;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Profile;

@Configuration
@EnableConfigurationProperties
@ConfigurationProperties(prefix = "mapping")
@Profile({ "timezonedefaultdict", "timezonedict" })
public class RegionTimeZoneDict {

    private static final String UTC = "UTC";

    private List<RegionTimeZone> regions;
    private Map<String, RegionTimeZone> regionsByKey;

    // Joins both values with "#" through %s, so 5 and "A1" give "5#A1", and a null mrfId gives
    // "null#A1".
    public static String regionTimezoneKey(Integer mrfId, String affilateId) {
        return String.format("%s#%s", mrfId, affilateId);
    }

    // Built from regions on the first call and then reused; when two regions share a key, the
    // earlier one in list order wins.
    public Map<String, RegionTimeZone> getRegionsByKey() {
        if (regionsByKey == null) {
            regionsByKey = regions.stream()
                .collect(Collectors.toMap(
                    r -> regionTimezoneKey(r.getMrfId(), r.getAffiliateId()),
                    r -> r,
                    (a, b) -> a));
        }

        return regionsByKey;
    }

    // An unknown pair yields "UTC"; getOrDefault takes its fallback object as an argument, so that
    // object is built on every call, whether the key is found or not.
    public String getTimeZoneStrOrUtcDefault(Integer mrfId, String affilateId) {
        return getRegionsByKey()
                       .getOrDefault(
                           regionTimezoneKey(mrfId, affilateId),
                           new RegionTimeZone().setAffiliateId(affilateId).setMrfId(mrfId).setTimezone(UTC))
                       .getTimezone();
    }

    public List<RegionTimeZone> getRegions() {
        return regions;
    }

    public void setRegions(final List<RegionTimeZone> regions) {
        this.regions = regions;
    }

    public void setRegionsByKey(final Map<String, RegionTimeZone> regionsByKey) {
        this.regionsByKey = regionsByKey;
    }
}
