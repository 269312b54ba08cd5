/*
 * Holds a Segment named def and a map from each Segment to a set of strings. Spring binds both
 * from the "segment" prefix through the setters, only under profile "segment".
 */
package com.privera.sqm.dictionary;

import com.privera.sqm.dictionary.domain.Segment;

import java.util.Map;
import java.util.Set;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Profile;

@Configuration
@EnableConfigurationProperties
@ConfigurationProperties("segment")
@Profile("segment")
public class SegmentDict {

    private Segment def;

    /**
     * Stays null when the property is not configured, and getMapping returns the bound map itself.
     */
    private Map<Segment, Set<String>> mapping;

    public Segment getDef() {
        return def;
    }

    public Map<Segment, Set<String>> getMapping() {
        return mapping;
    }

    public void setDef(final Segment def) {
        this.def = def;
    }

    public void setMapping(final Map<Segment, Set<String>> mapping) {
        this.mapping = mapping;
    }
}
