/*
 * Shared total, active and broken counters for dashboard rows, serialized under upper-case keys.
 */
package com.privera.sqm.backend.common.domain.dto.dashboard;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DashboardBaseDto implements Serializable {
    @JsonProperty("TOTAL_TOTAL")
    private Long total;

    @JsonProperty("TOTAL_ACTIVE")
    private Long active;

    @JsonProperty("TOTAL_BROKEN")
    private Long broken;

    /**
     * Protected, so only subclasses or code in the same package can create instances.
     */
    protected DashboardBaseDto() {

    }
}
