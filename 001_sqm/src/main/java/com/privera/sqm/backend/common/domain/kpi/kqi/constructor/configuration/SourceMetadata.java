/*
 * Holds one KQI constructor source, built from JSON: its template string, its fields, its grouping
 * fields and the Platform it belongs to. ConstructorMetadata keeps one per custom source type and
 * reads the template, fields and groupings through these getters.
 */
package com.privera.sqm.backend.common.domain.kpi.kqi.constructor.configuration;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.privera.sqm.backend.common.domain.Platform;

import java.util.List;

public class SourceMetadata {
    private final String template;
    private final List<Field> fields;
    private final List<GroupingField> groupings;
    private final Platform platform;

    @JsonCreator
    public SourceMetadata(@JsonProperty("template") String template,
                          @JsonProperty("fields") List<Field> fields,
                          @JsonProperty("groupings") List<GroupingField> groupings,
                          @JsonProperty("platform") Platform platform) {
        this.template = template;
        this.fields = fields;
        this.groupings = groupings;
        this.platform = platform;
    }

    public String getTemplate() {
        return template;
    }

    public List<Field> getFields() {
        return fields;
    }

    public List<GroupingField> getGroupings() {
        return groupings;
    }

    public Platform getPlatform() {
        return platform;
    }
}
