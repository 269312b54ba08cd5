/*
 * Binds a region and county hierarchy from "mapping.osm.regions", only under the "county" profile.
 * When the application is ready, buildMapping indexes it into two maps: OSM id to region or
 * county, and SQM global id to county. Each county gets an MRF id resolved through RegionDict by
 * its region's affiliate id. The map lookups return null until that event has run. The region and
 * affiliate lookups by county SQM id instead scan the bound list and compare case-insensitively.
 */
package com.privera.sqm.dictionary;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Profile;
import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Service;

@Service
@ConfigurationProperties("mapping.osm")
@Profile("county")
@Data
public class CountyMappingData {
    private static final Logger log = LoggerFactory.getLogger(CountyMappingData.class);

    /**
     * Used only while building counties, to turn a region's affiliate id into an MRF id.
     */
    @Autowired
    private RegionDict regionDict;

    /**
     * Defaults to an empty list, so buildMapping does nothing and every lookup misses when no
     * regions are configured.
     */
    private List<Region> regions = new ArrayList<>();

    /**
     * Regions and counties share this one map. A county whose OSM id equals an earlier region's id
     * replaces that region here, and only a warning is logged.
     */
    private Map<Integer, GeoElement> osmIdToGeoElement = new HashMap<>();

    /**
     * Keys are matched exactly, case included, unlike the scans in getRegionByCountySqmId.
     */
    private Map<String, County> countyByGid = new HashMap<>();

    @EventListener(ApplicationReadyEvent.class)
    private void buildMapping() {
        regions.stream().forEach(region -> {
            // put returns the previous value, so a non-null result means the OSM id was already
            // taken. The later element wins.
            if (osmIdToGeoElement.put(region.getOsmId(), region) != null) {
                log.warn("Duplicate OSM region id with element {}", region);
            }
            // Each region needs a bound counties list. Without one, this call throws
            // NullPointerException and the listener stops.
            region.getCounties().stream().forEach(geoElement -> {
                String affilateId = region.getAffiliateId();
                String mrfId = null;
                if (regionDict != null && StringUtils.isNotEmpty(affilateId)) {
                    // This local list of the domain Region type shadows the field regions. Only
                    // the first region found for the affiliate supplies the MRF id. For example,
                    // if affiliate "A1" maps first to a region with eipMrfId 7, the county's MRF
                    // id becomes "7".
                    List<com.privera.sqm.dictionary.domain.Region> regions = regionDict.getRegionsByAffilateId().get(affilateId);
                    if (regions != null && !regions.isEmpty()) {
                        mrfId = regions.iterator().next().getEipMrfId().toString();
                    }
                }
                // mrfId stays null when the affiliate id is empty or has no region in RegionDict,
                // and the county is still indexed.
                County county = new County(mrfId, affilateId, geoElement);
                if (osmIdToGeoElement.put(geoElement.getOsmId(), county) != null) {
                    log.warn("Duplicate OSM county id with element {}", county);
                }
                // A duplicate global id silently replaces the earlier county here, with no
                // warning.
                countyByGid.put(geoElement.sqmGlobalId, county);
            });
        });
        // The size counts regions and counties together, after duplicate OSM ids have collapsed.
        if (log.isDebugEnabled()) {
            log.info("OsmMappingData settings loaded {} elements", osmIdToGeoElement.size());
        }
    }

    /**
     * The result may be a Region or a County, so callers must check the type. Null and unknown ids
     * both give null.
     */
    public GeoElement getGlobalIdByOsmId(Integer osmId) {
        if ( osmId != null) {
            return osmIdToGeoElement.getOrDefault(osmId, null);
        }
        return null;
    }

    public County getOsmIdByGlobalId(String globalId) {
        if (globalId != null) {
            return countyByGid.getOrDefault(globalId, null);
        }
        return null;
    }

    /**
     * A linear scan in list order, so when several regions hold the same county id, the first
     * region wins.
     */
    public String getRegionByCountySqmId(String countySqmId) {
        if (countySqmId != null) {
            for (Region region : regions) {
                if (region.getCounties().stream().anyMatch(geoElement -> countySqmId.equalsIgnoreCase(geoElement.getSqmGlobalId()))) {
                    return  region.getRegionId();
                }
            }
        }
        return null;
    }

    /**
     * Uses the same case-insensitive, first-match scan as getRegionByCountySqmId, but returns the
     * region's affiliate id.
     */
    public String getAffiliateIdByCountySqmId(String countySqmId) {
        if (countySqmId != null) {
            for (Region region : regions) {
                if (region.getCounties().stream().anyMatch(geoElement -> countySqmId.equalsIgnoreCase(geoElement.getSqmGlobalId()))) {
                    return region.getAffiliateId();
                }
            }
        }
        return null;
    }

    /**
     * StringUtils.equals is null-safe, so a null argument matches a region whose affiliate id is
     * also null.
     */
    public Optional<Region> findRegionByAfilateId(String affilateId) {
        return regions.stream().filter(r -> StringUtils.equals(r.getAffiliateId(), affilateId)).findAny();
    }

    /**
     * A region bound without a regionId makes this comparison throw NullPointerException.
     */
    public Optional<Region> findRegionById(String id) {
        return regions.stream().filter(r -> r.getRegionId().equals(id)).findAny();
    }

    /**
     * Builds a new list on each call, in region then county order, and keeps duplicates.
     */
    public List<String> getCountySqmIds() {
        List<String> ids = new ArrayList<>();
        regions.stream().forEach(
            region ->
                region.getCounties().stream().forEach(geoElement ->
                    ids.add(geoElement.getSqmGlobalId())
            )
        );
        return ids;
    }

    @Data
    public static class GeoElement {
        protected Integer osmId;
        protected String sqmGlobalId;
    }

    @Getter
    @Setter
    @EqualsAndHashCode(callSuper = true)
    public static class Region extends GeoElement {
        protected List<GeoElement> counties;
        protected String affiliateId;
        protected String regionId;
        protected List<Integer> extendedOsmIds;
    }

    @Getter
    @Setter
    @EqualsAndHashCode(callSuper = true)
    public static class County extends GeoElement {
        protected String countyMrfId;
        protected String countyAffilateId;

        public County(String countyMrfId, String countyAffilateId, GeoElement element) {
            this.osmId = element.getOsmId();
            this.sqmGlobalId = element.getSqmGlobalId();
            this.countyMrfId = countyMrfId;
            this.countyAffilateId = countyAffilateId;
        }
    }
}
