/*
 * Binds one ModelQuery from the "model" properties, only under the "modelquery" profile, and hands
 * out its STB and OTT query strings.
 */
package com.privera.sqm.dictionary;

import com.privera.sqm.dictionary.domain.ModelQuery;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Profile;

@Configuration
@ConfigurationProperties("model")
@Profile("modelquery")
public class ModelQueryDict {
    private ModelQuery query;

    /**
     * Both query getters dereference the bound query, so they throw NullPointerException if no
     * model.query properties were set.
     */
    public String getStbModelQuery() {
        return query.getStbModelQuery();
    }

    public String getOttModelQuery() {
        return query.getOttModelQuery();
    }

    /*
        getters/setters for properties mapping
     */
    public ModelQuery getQuery() {
        return query;
    }

    public void setQuery(final ModelQuery query) {
        this.query = query;
    }
}
