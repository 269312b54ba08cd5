/*
 * Carries one subscriber device between JSON and Java, mapping snake_case keys onto camelCase
 * fields, with Lombok generating accessors, constructors and a builder.
 */
package com.privera.sqm.backend.common.domain.dto.subscriber;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * DTO describing a device of a subscriber
 *
 * @see StbDeviceData
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class SubscriberDevices {
    @JsonProperty("mac_address")
    protected String macAddress;
    @JsonProperty("terminal_name")
    protected String terminalName;
    @JsonProperty("device_type")
    protected String deviceType;
    /**
     * Held as plain text, so no date parsing or format check happens here.
     */
    @JsonProperty("last_auth_date")
    protected String lastAuthDate;
    @JsonProperty("subscriber_type")
    protected String subscriberType;
    @JsonProperty("service_provider")
    protected String serviceProvider;
    @JsonProperty("acc_state")
    protected String accState;
    @JsonProperty("network_type")
    protected String networkType;
    @JsonProperty("device_manufacturer")
    protected String deviceManufacturer;
    @JsonProperty("device_model")
    protected String deviceModel;
    /**
     * With no JsonProperty, Jackson uses the default key deviceDetails, unlike the snake_case keys
     * above.
     */
    protected StbDeviceData deviceDetails;
}
