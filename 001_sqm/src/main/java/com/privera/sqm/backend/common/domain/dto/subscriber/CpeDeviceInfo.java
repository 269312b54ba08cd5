/*
 * Carries a device's manufacturer and model, with snake_case JSON keys and Lombok accessors,
 * constructors and builder.
 */
package com.privera.sqm.backend.common.domain.dto.subscriber;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@Builder
@NoArgsConstructor
public class CpeDeviceInfo {
    @JsonProperty("device_manufacturer")
    private String deviceManufacturer;
    @JsonProperty("device_model")
    private String deviceModel;
}
