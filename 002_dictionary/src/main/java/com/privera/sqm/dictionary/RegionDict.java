/*
 * Holds the regions bound from the "domain" properties and derives lookups from them on every
 * call, without caching. Each call rescans the list and returns a new collection. Grouping methods
 * collect all regions that share a key. findRegions, the branch-and-alternate map and the
 * global-id map let one region be reached through several identifiers.
 */
package com.privera.sqm.dictionary;

import com.privera.sqm.dictionary.domain.Region;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Configuration;

@Configuration
@EnableConfigurationProperties
@ConfigurationProperties(prefix = "domain")
public class RegionDict {
    private List<Region> regions;


    /**
     * A region matches when the id equals its primary SDP region id or appears among its
     * additional ids. A region with id 5 and additional ids [7, 9] is returned for 5, 7 or 9. A
     * region that lacks either field is tested on the other alone.
     */
    public Set<Region> findRegions(Integer sdpRegionId) {
        return regions.stream()
                .filter(r -> (r.getSdpRegionId() != null && r.getSdpRegionId().equals(sdpRegionId)) ||
                        (r.getAdditionalSdpRegionIds() != null && r.getAdditionalSdpRegionIds().contains(sdpRegionId)))
                .collect(Collectors.toSet());
    }

    /**
     * Retrieve a map of Integer (SDP region ID) --> Region. On duplicate SDP region IDs the first region is kept.
     */
    @Deprecated
    public Map<Integer, Region> getRegionBySdpRegionId() {
        return regions.stream().collect(Collectors.toMap(Region::getSdpRegionId, r -> r, (o, o2) -> o));
    }

    /**
     * groupingBy throws NullPointerException if any region has a null affiliate id here. The three
     * variants below filter out null ids first, so such regions are simply left out.
     */
    public Map<String, List<Region>> getRegionsByAffilateId() {
        return regions.stream().collect(Collectors.groupingBy(Region::getAffilateId));
    }

    public Map<String, List<Region>> getRegionsByCrmAffilateId() {
        return regions.stream().filter(region -> region.getCrmAffilateId() != null).collect(Collectors.groupingBy(Region::getCrmAffilateId));
    }

    public Map<String, List<Region>> getRegionsBySltuAffilateId() {
        return regions.stream().filter(region -> region.getSltuAffilateId() != null).collect(Collectors.groupingBy(Region::getSltuAffilateId));
    }

    public Map<String, List<Region>> getRegionsByInitiAffilateId() {
        return regions.stream().filter(region -> region.getInitiAffilateId() != null).collect(Collectors.groupingBy(Region::getInitiAffilateId));
    }

    /**
     * Retrieve a map of regionName --> regions. There can be duplicate region names.
     */
    public Map<String, List<Region>> getRegionsByRegionName() {
        return regions.stream().collect(Collectors.groupingBy(Region::getRegionName));
    }

    public Map<String, List<Region>> getRegionsByBranchName() {
        return regions.stream().collect(Collectors.groupingBy(Region::getBranchName));
    }

    /**
     * Each region is listed under its branch name and under every alternate branch name, so one
     * region can appear under several keys. If an alternate equals the region's own branch name,
     * the region appears twice in that list.
     */
    public Map<String, List<Region>> getRegionsByBranchAndAlterNames() {
        Map<String, List<Region>> result = new HashMap<>();

        regions.forEach(region -> {
            result.computeIfAbsent(region.getBranchName(), r -> new ArrayList<>()).add(region);
            if (region.getAlterBranchNames() != null) {
                region.getAlterBranchNames().forEach(alterRegion -> {
                    result.computeIfAbsent(alterRegion, r -> new ArrayList<>()).add(region);
                });
            }
        });

        return result;
    }

    public Map<String, List<Region>> getRegionsByMrf() {
        return regions.stream().collect(Collectors.groupingBy(Region::getMrf));
    }

    public Map<Integer, List<Region>> getRegionsByBranchId() {
        return regions.stream().collect(Collectors.groupingBy(Region::getBranchId));
    }

    /**
     * Every global id maps to one region, and if two regions share an id, the one later in the
     * list wins. A region whose global id list is null makes this throw NullPointerException.
     */
    public Map<Integer, Region> getRegionsByGlobalId() {
        Map<Integer, Region> map = new HashMap<>();
        for (Region region : regions) {
            region.getGlobalIds().forEach(globalId -> {
                map.put(globalId, region);
            });
        }
        return map;
    }


    public List<Region> getRegions() {
        return regions;
    }

    public void setRegions(final List<Region> regions) {
        this.regions = regions;
    }
}
