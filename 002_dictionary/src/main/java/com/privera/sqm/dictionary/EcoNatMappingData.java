/*
 * Binds EcoNat MRF entries from "mapping.econat.mrfs", only under the "econatdict" profile. When
 * the application is ready, it derives two read-only maps from that list. The first maps each
 * entry key to an affiliate id; the second maps each MRF id to all of its affiliate ids. Both
 * getters return null before that event.
 */
package com.privera.sqm.dictionary;

import com.privera.sqm.dictionary.domain.EcoNatMrf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Profile;
import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Service;

@Service
@ConfigurationProperties("mapping.econat")
@Profile("econatdict")
public class EcoNatMappingData {
    private static final Logger log = LoggerFactory.getLogger(EcoNatMappingData.class);

    private List<EcoNatMrf> mrfs = new ArrayList<>();

    /**
     * Whatever setMapping or setAffilateMap stored earlier is overwritten when buildMaping runs.
     */
    private Map<String, String> mapping;

    private Map<Integer, Set<String>> affilateMap;

    @EventListener(ApplicationReadyEvent.class)
    private void buildMaping() {
        // On duplicate keys the first entry's affiliate id is kept. A null affiliate id would make
        // toMap throw NullPointerException.
        mapping = Collections.unmodifiableMap(
            mrfs.stream().collect(
                Collectors.toMap(EcoNatMrf::getKey, EcoNatMrf::getAffilateId, (o1, o2) -> o1)
            )
        );
        // Duplicates collapse in the sets. For example, entries (3, "A1"), (3, "A2") and (3, "A1")
        // give {3: {"A1", "A2"}}.
        affilateMap = Collections.unmodifiableMap(
            mrfs.stream().collect(
                Collectors.groupingBy(EcoNatMrf::getMrfId, Collectors.mapping(EcoNatMrf::getAffilateId, Collectors.toSet()))
            )
        );
    }

    public List<EcoNatMrf> getMrfs() {
        return mrfs;
    }

    public Map<String, String> getMapping() {
        return mapping;
    }

    public Map<Integer, Set<String>> getAffilateMap() {
        return affilateMap;
    }

    public void setMrfs(List<EcoNatMrf> mrfs) {
        this.mrfs = mrfs;
    }

    public void setMapping(Map<String, String> mapping) {
        this.mapping = mapping;
    }

    public void setAffilateMap(Map<Integer, Set<String>> affilateMap) {
        this.affilateMap = affilateMap;
    }
}
