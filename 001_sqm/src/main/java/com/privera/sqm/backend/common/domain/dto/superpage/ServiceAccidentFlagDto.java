/*
 * Holds two nullable flags for one service, keyed by serviceId, and maps them to snake_case JSON
 * keys. Null fields are left out of the output.
 */
package com.privera.sqm.backend.common.domain.dto.superpage;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@JsonInclude(JsonInclude.Include.NON_NULL)
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ServiceAccidentFlagDto {
    @JsonProperty(value = "service_id")
    private String serviceId;
    @JsonProperty(value = "existence_open_ki")
    private Boolean existenceOpenAccident;
    @JsonProperty(value = "existence_open_suppressed_ki")
    private Boolean existenceOpenSuppressAccident;
}
