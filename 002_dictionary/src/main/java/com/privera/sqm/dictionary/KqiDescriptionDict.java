package com.privera.sqm.dictionary;

import com.privera.sqm.dictionary.domain.description.KqiDescription;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Profile;

/**
 * Dictionary with descriptions for each KQI event
 */
@Configuration
@EnableConfigurationProperties
@ConfigurationProperties(prefix = "mapping")
@Profile("kqidescription")
public class KqiDescriptionDict {
    private static final Logger log = LoggerFactory.getLogger(KqiDescriptionDict.class);
    private List<KqiDescription> kqiDescriptions;

    private Map<String, String> descriptionMap;

    /**
     * Get KQI event description
     *
     * @param kqiType KQI event type
     * @return KQI event description or null if type is not supported
     */
    public String getKqiDescription(String kqiType) {
        // Returns null both for unknown types and for types whose entries all lack a description.
        return getDescriptionMap().get(kqiType);
    }

    /**
     * Generate from config (if needed) and return description map.
     * Description map is kqi type -&gt; description
     *
     * @return description map for fast loading
     */
    private synchronized Map<String, String> getDescriptionMap() {
        if (descriptionMap != null) {
            return descriptionMap;
        }
        // Entries without a description are dropped because toMap rejects null values; on a
        // repeated type the first entry in config order wins. Built once, so later setter calls
        // are ignored.
        descriptionMap = kqiDescriptions.stream()
                .filter(description -> description.getDescription() != null)
                .collect(Collectors.toMap(KqiDescription::getType, KqiDescription::getDescription, (first, second) -> first));
        return descriptionMap;
    }

    /*
        getters/setter for config binding
    */

    public List<KqiDescription> getKqiDescriptions() {
        return kqiDescriptions;
    }

    public void setKqiDescriptions(final List<KqiDescription> kqiDescriptions) {
        this.kqiDescriptions = kqiDescriptions;
    }
}
