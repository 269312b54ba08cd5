package com.privera.sqm.dictionary;

import com.privera.sqm.dictionary.domain.Agent;
import com.privera.sqm.dictionary.domain.MrfAgent;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Configuration;

/**
 * Dictionary with mapping between MRF ids and agents
 */
@Configuration
@EnableConfigurationProperties
@ConfigurationProperties(prefix = "domain")
public class MrfAgentDict {
    private List<MrfAgent> mrfAgents;

    /**
     * Generate map of mrf-id -&gt; mrf agent
     *
     * @return Map of mrf id mapped to corresponding mrf agent
     */
    public Map<Integer, Agent> getMrfAgentMap() {
        // With no agents bound this returns an empty mutable map, whereas the populated result is
        // unmodifiable.
        if (mrfAgents == null) {
            return new HashMap<>();
        }
        // Rebuilt on every call; on a repeated mrf id the first entry in config order wins.
        return Collections.unmodifiableMap(
                mrfAgents.stream().collect(Collectors.toMap(MrfAgent::getMrfId, MrfAgent::getAgent, (o1, o2) -> o1)));
    }

    /*
        getters/setter for config binding
    */
    public List<MrfAgent> getMrfAgents() {
        return mrfAgents;
    }

    public void setMrfAgents(final List<MrfAgent> mrfAgents) {
        this.mrfAgents = mrfAgents;
    }
}
