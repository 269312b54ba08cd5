/*
 * Final holder for two query strings, stbModelQuery and ottModelQuery, with hand-written
 * accessors; Lombok @Data supplies equals, hashCode and toString over both.
 */
package com.privera.sqm.dictionary.domain;

import lombok.Data;

@Data
public final class ModelQuery {
    private String stbModelQuery;
    private String ottModelQuery;

    public String getStbModelQuery() {
        return stbModelQuery;
    }

    public String getOttModelQuery() {
        return ottModelQuery;
    }

    public void setStbModelQuery(final String stbModelQuery) {
        this.stbModelQuery = stbModelQuery;
    }

    public void setOttModelQuery(final String ottModelQuery) {
        this.ottModelQuery = ottModelQuery;
    }

}
