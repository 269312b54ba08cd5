/*
 * Carries one network device's topology data for JSON exchange; Jackson maps device_name and
 * device_id to the camel-case fields, and the no-args constructor allows deserialization.
 */
package com.privera.sqm.backend.common.domain.dto.topology;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Set;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class DeviceDto {

    private String ip;

    @JsonProperty("device_name")
    private String deviceName;

    private Set<DeviceFunction> functions;

    @JsonProperty("device_id")
    private long deviceId;

    private boolean deleted;

    public DeviceDto() {
    }
}
