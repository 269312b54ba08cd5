/*
 * Extends the shared dashboard base with one TechValue per access technology, which Jackson reads
 * and writes under fixed upper-case keys.
 */
package com.privera.sqm.backend.common.domain.dto.dashboard;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@EqualsAndHashCode(callSuper = true)
public class DashboardStbAgentsDto extends DashboardBaseDto {

    @JsonProperty(value = "FTTB")
    private TechValue fttb;

    @JsonProperty(value = "GPON")
    private TechValue gpon;

    @JsonProperty(value = "XDSL")
    private TechValue xdsl;

    @JsonProperty(value = "OTHER")
    private TechValue other;
}
