/*
 * Bundles a subscriber's devices, of any SubscriberDevices subtype, with topology device data and
 * the subscriber's other services.
 */
package com.privera.sqm.backend.common.domain.dto.subscriber;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

import java.util.Collection;
import java.util.List;

@Data
public class TopologyData {
	Collection<? extends SubscriberDevices> subscriberDevices;
	List<DeviceInfo> topologyDevices;
	@JsonProperty("other_services")
	List<SubscriberIdentifier> otherServices;
}
