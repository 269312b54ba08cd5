/*
 * Deprecated dictionary of counties bound from "domain.counties", sharing the "domain" prefix with
 * BranchDict. Its lookup maps are recomputed from the list on every call.
 */
package com.privera.sqm.dictionary;

import com.privera.sqm.dictionary.domain.County;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Configuration;

@Configuration
@EnableConfigurationProperties
@ConfigurationProperties(prefix = "domain")
@Deprecated
public class CountyDict {

    private List<County> counties;

    /**
     * Throws IllegalStateException when two counties have the same id. A null counties list
     * (nothing bound) causes a NullPointerException.
     */
    public Map<String, County> getCountyById() {
        return counties.stream().collect(Collectors.toMap(County::getId, b -> b));
    }

    /**
     * Groups counties by region id and keeps every county that shares one.
     */
    public Map<Integer, List<County>> getCountyByRegionId() {
        return counties.stream().collect(Collectors.groupingBy(County::getRegionId));
    }

    public List<County> getCounties() { return counties; }

    public void setCounties(List<County> counties) {
        this.counties = counties;
    }
}
