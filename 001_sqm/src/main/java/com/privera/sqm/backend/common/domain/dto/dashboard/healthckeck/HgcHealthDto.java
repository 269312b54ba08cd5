/*
 * Holds one health-check reading of five nullable Float metrics, each with a snake_case JSON name.
 */
package com.privera.sqm.backend.common.domain.dto.dashboard.healthckeck;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

/**
 * Lombok's generated equals and hashCode compare only the five fields declared here, not the
 * inherited dateTime.
 */
@Data
public class HgcHealthDto extends BaseHealthDto {
    @JsonProperty("telescreen")
    private Float telescreen;
    @JsonProperty("smart_record")
    private Float smartRecord;
    @JsonProperty("vb_rf")
    private Float vbRf;
    @JsonProperty("vb_mrf")
    private Float vbMrf;
    @JsonProperty("vb_cgs")
    private Float vbCgs;
}
