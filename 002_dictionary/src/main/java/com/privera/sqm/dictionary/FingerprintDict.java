/*
 * Binds a string-to-string map from the "fingerprint.dict" properties, only when the "fpdict"
 * profile is active. The map is null if no entries are configured.
 */
package com.privera.sqm.dictionary;

import java.util.Map;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Profile;

@EnableConfigurationProperties
@ConfigurationProperties("fingerprint")
@Configuration
@Profile("fpdict")
public class FingerprintDict {
    private Map<String, String> dict;

    public Map<String, String> getDict() {
        return dict;
    }

    public void setDict(Map<String, String> dict) {
        this.dict = dict;
    }
}
