/*
 * Groups a topology view into one JSON object: STB and CPE device entries, IPTV and BB accident
 * flags, and the topology device list. Any part left null is omitted.
 */
package com.privera.sqm.backend.common.domain.dto.superpage;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Builder
@Data
@AllArgsConstructor
@NoArgsConstructor
@JsonInclude(JsonInclude.Include.NON_NULL)
public class SuperpageTopologyDto {
    /**
     * These package-private fields still get Lombok getters, which Jackson uses together with the
     * JsonProperty keys.
     */
    @JsonProperty("stb_devices")
    List<SuperpageSubscriberDeviceDto> stbSubscriberDevices;
    @JsonProperty("cpe_device")
    SuperpageSubscriberDeviceDto cpeSubscriberDevice;
    @JsonProperty("iptv_accident")
    private ServiceAccidentFlagDto iptvAccidentFlag;
    @JsonProperty("bb_accident")
    private ServiceAccidentFlagDto bbAccidentFlag;
    /**
     * An empty list is still written as [], because NON_NULL omits only null.
     */
    @JsonProperty("topology_devices")
    List<SuperpageTopologyDeviceDto> topologyDevices;
}
