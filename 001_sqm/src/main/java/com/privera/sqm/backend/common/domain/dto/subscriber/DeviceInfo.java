/*
 * Holds one device's id, IP address, vendor details and location ids as plain data; Lombok
 * generates the accessors, equals/hashCode, a builder and both constructors, and Jackson maps each
 * field to a snake_case JSON key.
 */
package com.privera.sqm.backend.common.domain.dto.subscriber;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.privera.sqm.dictionary.domain.sltu.DeviceFunction;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Device info object for storing deviceId <-> IP Address mapping.
 * Also stores some additional device info like `deviceName`, deviceType, etc.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class DeviceInfo {
    @JsonProperty("device_id")
    Long deviceId;
    @JsonProperty("device_function")
    private String deviceFunction;
    /**
     * With no annotation, this field is read and written under its own name, ip.
     */
    private String ip;
    @JsonProperty("device_vendor")
    private String deviceVendor;
    @JsonProperty("device_model")
    private String deviceModel;
    @JsonProperty("device_name")
    private String deviceName;
    @JsonProperty("device_type")
    private String deviceType;
    /**
     * Typed as an enum, unlike deviceFunction above, which stays a free-form string.
     */
    @JsonProperty("sqm_device_type")
    private DeviceFunction.DeviceFunctionType sqmDeviceType;
    @JsonProperty("gid_building_address")
    private String gidBuildingAddress;
    @JsonProperty("lid_building_address")
    private String lidBuildingAddress;
    @JsonProperty("gid_region")
    private String gidRegion;
    @JsonProperty("lid_region")
    private String lidRegion;
    @JsonProperty("timestamp")
    private Long timestamp;

}
