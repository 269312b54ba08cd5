/*
 * Exposes the MRF list bound from the "domain" properties as lookup maps. Each map is rebuilt from
 * the list on every call, so callers get a new map each time and nothing is cached. The grouping
 * methods keep all MRFs that share a key in one list, and they throw NullPointerException when a
 * key value is null. The single-value methods expect unique keys and throw IllegalStateException
 * on a duplicate.
 */
package com.privera.sqm.dictionary;

import com.privera.sqm.dictionary.domain.Mrf;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Configuration;

@Configuration
@EnableConfigurationProperties
@ConfigurationProperties(prefix = "domain")
public class MrfDict {
    private List<Mrf> mrfs;


    public Map<Integer, List<Mrf>> getMrfsBySqmId() {
        return mrfs.stream().collect(Collectors.groupingBy(Mrf::getSqmId));
    }


    public Map<String, List<Mrf>> getMrfsByName() {
        return mrfs.stream().collect(Collectors.groupingBy(Mrf::getName));
    }

    /**
     * Starts from the short-name map, so duplicate short names already throw there. Each MRF's
     * alternate names are then added and replace any equal key, with later MRFs winning. If the
     * first MRF has short name "A" and the second lists "A" as an alternate, "A" maps to the
     * second. A name repeated within one MRF's alternates throws.
     */
    public Map<String,Mrf> getMrfsByShortAndAlterNames() {
        Map<String,Mrf> result = getMrfByShortName();
        mrfs.forEach(mrf -> {
            if (mrf.getAlterNames() != null) {
                result.putAll(mrf.getAlterNames().stream().collect(Collectors.toMap(t -> t, t -> mrf)));
            }
        });
        return result;
    }

    public Map<String, List<Mrf>> getMrfsByDisplayName() {
        return mrfs.stream().collect(Collectors.groupingBy(Mrf::getDisplayName));
    }


    public Map<Integer, List<Mrf>> getMrfsByEipMrfId() {
        return mrfs.stream().collect(Collectors.groupingBy(Mrf::getEipMrfId));
    }

    public Map<Integer, List<Mrf>> getMrfsBySdpMrfId() {
        return mrfs.stream().collect(Collectors.groupingBy(Mrf::getSdpMrfId));
    }

    public Map<Integer, Mrf> getMrfBySqmId() {
        return mrfs.stream().collect(Collectors.toMap(Mrf::getSqmId, mrf -> mrf));
    }

    public Map<String, Mrf> getMrfByName() {
        return mrfs.stream().collect(Collectors.toMap(Mrf::getName, mrf -> mrf));
    }

    public Map<String, Mrf> getMrfByDisplayName() {
        return mrfs.stream().collect(Collectors.toMap(Mrf::getDisplayName, mrf -> mrf));
    }

    /**
     * Returns a map of shortName -> Mrf.
     */
    public Map<String, Mrf> getMrfByShortName() {
        return mrfs.stream().collect(Collectors.toMap(Mrf::getShortName, mrf -> mrf));
    }

    public Map<Integer, Mrf> getMrfByEipMrfId() {
        return mrfs.stream().collect(Collectors.toMap(Mrf::getEipMrfId, mrf -> mrf));
    }

    public Map<Integer, Mrf> getMrfBySdpMrfId() {
        return mrfs.stream().collect(Collectors.toMap(Mrf::getSdpMrfId, mrf -> mrf));
    }

    public List<Mrf> getMrfs() {
        return mrfs;
    }

    public void setMrfs(final List<Mrf> mrfs) {
        this.mrfs = mrfs;
    }

}
