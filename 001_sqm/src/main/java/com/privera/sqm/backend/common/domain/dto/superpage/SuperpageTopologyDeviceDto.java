/*
 * Holds one topology device and its abonent counts for JSON output, with snake_case keys taken
 * from the JsonProperty names. NON_NULL drops unset fields, and Lombok generates accessors, a
 * builder and both constructors.
 */
package com.privera.sqm.backend.common.domain.dto.superpage;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Builder
@Data
@AllArgsConstructor
@NoArgsConstructor
@JsonInclude(JsonInclude.Include.NON_NULL)
public class SuperpageTopologyDeviceDto {
    @JsonProperty("device_id")
    private String deviceId;
    /**
     * Without JsonProperty, ip and hostname keep their field names as JSON keys.
     */
    private String ip;
    private String hostname;
    private DeviceType type;
    /**
     * Boxed Long lets a missing count stay null and be omitted, unlike a reported zero.
     */
    @JsonProperty("number_abonents")
    private Long numberAbonents;
    @JsonProperty("number_active_abonents")
    private Long numberActiveAbonents;
    @JsonProperty("number_abonents_with_no_suppression_ki")
    private Long numberAbonentsWithNoSuppressionKi;
    @JsonProperty("number_abonents_with_suppression_ki")
    private Long numberAbonentsWithSuppressionKi;
}
