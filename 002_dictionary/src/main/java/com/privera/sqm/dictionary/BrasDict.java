/*
 * Binds BRAS entries from "mapping.bras", only under the "brasdict" profile. Once the application
 * is ready, it indexes them into a key-to-BRAS-name map. getBrasName serves lookups from that map,
 * so it can be used only after the ready event has built it.
 */
package com.privera.sqm.dictionary;

import com.privera.sqm.dictionary.domain.Bras;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Profile;
import org.springframework.context.event.EventListener;

@EnableConfigurationProperties
@ConfigurationProperties("mapping")
@Configuration
@Profile("brasdict")
public class BrasDict {

    private List<Bras> bras;

    /**
     * Null until buildMaping runs, unless setMapping assigned it earlier. The listener replaces
     * any earlier value.
     */
    private Map<String, String> mapping;

    @EventListener(ApplicationReadyEvent.class)
    private void buildMaping() {
        // With no bras configured, the mapping becomes an empty HashMap, so lookups return null
        // instead of failing. On duplicate keys the merge function keeps the first entry's name,
        // and the result is read-only.
        mapping = bras==null ? new HashMap<>() : Collections.unmodifiableMap(
            bras.stream().collect(
                Collectors.toMap(Bras::getKey, Bras::getBrasName, (o1, o2) -> o1)
            )
        );
    }


    public String getBrasName(String ip, String mrfId) {
        return mapping.get(ip + "#" + mrfId);
    }

    public List<Bras> getBras() {
        return bras;
    }

    public Map<String, String> getMapping() {
        return mapping;
    }

    public void setBras(List<Bras> bras) {
        this.bras = bras;
    }

    public void setMapping(Map<String, String> mapping) {
        this.mapping = mapping;
    }
}
