/*
 * A mutable Lombok alert bean that can be built, serialized to JSON and cloned. The clone gets its
 * own properties container and, when possible, its own parent-policy set; it shares all other
 * field references.
 */
package com.privera.sqm.alert.data.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.privera.sqm.backend.common.domain.Platform;
import com.privera.sqm.backend.common.domain.policy.Policy;

import java.io.Serializable;
import java.util.Set;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.NonNull;

import org.apache.commons.lang3.ObjectUtils;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class SimpleAlert implements Cloneable, Serializable {
    private String id;
    private Long startDate;
    private Long endDate;
    private boolean closed;
    private Long policyId;
    private String source;
    private String regionId;
    private String subregionId;
    private String mrfId;
    private Policy.PolicyGroup policyGroup;
    /**
     * Read and written by the custom properties serializers. NonNull makes the all-args
     * constructor, the builder and the setter reject null, but the no-args constructor leaves this
     * field null.
     */
    @JsonDeserialize(using = AlertPropertiesDeserializer.class)
    @JsonSerialize(using = AlertPropertiesSerializer.class)
    @NonNull
    private AlertProperties alertProperties;
    private Set<Long> allParentsPolicies;
    private AlertPriority priority;
    private Long eventTimestamp;
    /**
     * Excluded from JSON, so an alert read from JSON has a null platform until it is set.
     */
    @JsonIgnore
    private Platform platform;

    @Override
    public SimpleAlert clone() throws CloneNotSupportedException {
        SimpleAlert newAlert = (SimpleAlert) super.clone();
        // super.clone copies references, so a new container filled by putAll keeps entry changes
        // on the clone from reaching the original.
        AlertProperties newAlertProperties = new AlertProperties();
        newAlertProperties.putAll(alertProperties);
        newAlert.setStartDate(startDate);
        newAlert.setEndDate(endDate);
        newAlert.setClosed(closed);
        newAlert.setEventTimestamp(eventTimestamp);
        newAlert.setMrfId(mrfId);
        newAlert.setId(id);
        newAlert.setPolicyGroup(policyGroup);
        newAlert.setPolicyId(policyId);
        newAlert.setPriority(priority);
        newAlert.setRegionId(regionId);
        newAlert.setSource(source);
        newAlert.setSubregionId(subregionId);
        newAlert.setAlertProperties(newAlertProperties);
        // cloneIfPossible copies the set when its class is cloneable and otherwise returns the
        // same set, so both alerts may share it.
        newAlert.setAllParentsPolicies(ObjectUtils.cloneIfPossible(allParentsPolicies));
        newAlert.setPlatform(platform);
        return newAlert;
    }
}
