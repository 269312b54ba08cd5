/*
 * Describes one subscriber device by MAC, model, manufacturer and DeviceType. It can be filled
 * through the builder or setters, and null fields are omitted when it is written.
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
public class SuperpageSubscriberDeviceDto {

    private String mac;
    @JsonProperty(value = "device_model")
    private String deviceModel;
    @JsonProperty(value = "device_manufacturer")
    private String deviceManufacturer;
    /**
     * By default Jackson writes the enum as its constant name, for example STB, and fails on an
     * unknown name when reading.
     */
    private DeviceType type;
}
