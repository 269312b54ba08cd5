/*
 * Binds a string-to-string map from the "cgs.to.mrf.dict" properties. It has no profile, so it is
 * registered whenever component scanning picks it up.
 */
package com.privera.sqm.dictionary;

import java.util.HashMap;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.stereotype.Component;

@Component
@EnableConfigurationProperties
@ConfigurationProperties(prefix = "cgs.to.mrf")
public class CgsToMrfDict {
    /**
     * Declared as HashMap rather than Map, so callers and the setter are tied to that concrete
     * type. It is null when no entries are configured.
     */
    private HashMap<String, String> dict;

    public HashMap<String, String> getDict() {
        return dict;
    }

    public void setDict(HashMap<String, String> dict) {
        this.dict = dict;
    }
}
