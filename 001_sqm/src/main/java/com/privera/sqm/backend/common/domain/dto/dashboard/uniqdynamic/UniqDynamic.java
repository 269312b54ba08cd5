/*
 * Immutable-field JSON payload that groups a list of UniqValue points under one content type.
 * Jackson writes contentType as content_type, and the ConstructorProperties names let it bind
 * incoming properties through the constructor.
 */
package com.privera.sqm.backend.common.domain.dto.dashboard.uniqdynamic;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.beans.ConstructorProperties;
import java.util.List;

public class UniqDynamic {
    @JsonProperty("content_type")
    private final String contentType;
    private final List<UniqValue> values;

    public String getContentType() {
        return contentType;
    }

    public List<UniqValue> getValues() {
        return values;
    }

    @ConstructorProperties({"contentType", "values"})
    public UniqDynamic(final String contentType, final List<UniqValue> values) {
        this.contentType = contentType;
        this.values = values;
    }
}
