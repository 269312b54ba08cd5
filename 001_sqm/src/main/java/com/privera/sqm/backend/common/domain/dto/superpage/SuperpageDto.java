/*
 * Groups the identifiers, product type, topology and a device record for one response object.
 * Lombok supplies the accessors, constructors and builder, and members left null are dropped from
 * the serialized JSON.
 */
package com.privera.sqm.backend.common.domain.dto.superpage;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.privera.sqm.backend.common.domain.dto.dashboard.enums.ProductType;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@JsonInclude(JsonInclude.Include.NON_NULL)
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class SuperpageDto {
	
	/**
	 * The JSON key keeps the spelling affilate, so clients must send and read that exact key.
	 */
	@JsonProperty(value = "affilate_id")
    protected String affilateId;
	@JsonProperty(value = "product_type")
    private ProductType productType;
	@JsonProperty(value = "radacct_login")
    private String radacctLogin;
    /**
     * Fields without JsonProperty, such as topology, bras and link, use their Java names as JSON
     * keys.
     */
    private SuperpageTopologyDto topology;
    private SuperpageTopologyDeviceDto bras;
    private String link;
}
