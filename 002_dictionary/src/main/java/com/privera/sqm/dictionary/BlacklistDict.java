/*
 * Binds two string lists, "mapping.systems" and "mapping.reasons", only under the "blacklist"
 * profile. Either field is null when its property is absent.
 */
package com.privera.sqm.dictionary;

import java.util.List;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Profile;

@EnableConfigurationProperties
@ConfigurationProperties("mapping")
@Configuration
@Profile("blacklist")
public class BlacklistDict {

    private List<String> systems;

    private List<String> reasons;

    public List<String> getSystems() {
        return systems;
    }

    public List<String> getReasons() {
        return reasons;
    }

    public void setSystems(List<String> systems) {
        this.systems = systems;
    }

    public void setReasons(List<String> reasons) {
        this.reasons = reasons;
    }
}
