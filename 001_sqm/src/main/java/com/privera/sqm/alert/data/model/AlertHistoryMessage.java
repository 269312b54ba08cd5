/*
 * Message model for one alert event (rise, cease, cease-all or update) of a policy and originator
 * over a start–end interval. Lombok generates accessors, constructors and a builder, and Jackson
 * skips unknown JSON fields when reading.
 */
package com.privera.sqm.alert.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.privera.sqm.backend.common.domain.Platform;

import java.util.Set;

import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Historical messager for Rise and Cease events
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
@JsonIgnoreProperties(ignoreUnknown = true)
public class AlertHistoryMessage {

    /**
     * The validation annotations take effect only when a validator checks the object; they do not
     * run on construction.
     */
    @NotNull
    protected AlertState state;
    @NotNull
    protected Long policyId;
    @NotNull
    @NotEmpty
    protected String originatorKey;
    @NotNull
    protected Long intervalStart;
    @NotNull
    protected Long intervalEnd;
    /**
     * Carried in JSON as a string that itself holds JSON, written and read by the paired custom
     * serializer and deserializer.
     */
    @JsonDeserialize(using = AlertPropertiesDeserializer.class)
    @JsonSerialize(using = AlertPropertiesSerializer.class)
    protected AlertProperties alertProperties;
    protected Set<Long> allParentsPolicies;
    protected Platform platform;

    public enum AlertState {
        RISE, CEASE, CEASE_ALL, UPDATE
    }
}
