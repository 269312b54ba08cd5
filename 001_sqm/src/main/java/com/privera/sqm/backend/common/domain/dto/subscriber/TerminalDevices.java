/*
 * Data carrier for one terminal device of a subscriber, adding terminal-specific fields to the
 * shared SubscriberDevices fields. Jackson drops empty values on output and never writes the three
 * internal id fields. Instances are built through terminalBuilder, and the nested comparator
 * orders them by their last authorization time.
 */
package com.privera.sqm.backend.common.domain.dto.subscriber;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Comparator;

/**
 * Equality and hash code also cover the inherited SubscriberDevices fields, not just the ones
 * declared here.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@AllArgsConstructor
@NoArgsConstructor
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class TerminalDevices extends SubscriberDevices {
	String san;
	@JsonProperty("global_type")
	String globalType;
	@JsonProperty("fw_version")
	String fwVersion;
	String phone;
	String email;
	@JsonProperty("wink_flag")
	Integer winkFlag;
	@JsonProperty("ott_tv_code")
	String ottTvCode;
	Integer sqmMrf;
	@JsonIgnore
	Integer eipMrfId;
	
	@JsonIgnore
	Integer regionId;
	
	@JsonIgnore
	Integer subregionId;

	/**
	 * The builder has no regionId or subregionId parameter, so those stay null unless a setter
	 * fills them.
	 */
	@SuppressWarnings("java:S107")
	@Builder(builderMethodName = "terminalBuilder")
	public TerminalDevices(String macAddress, String terminalName, String deviceType, String lastAuthDate,
			String subscriberType, String serviceProvider, String accState, String networkType,
			String deviceManufacturer, String deviceModel, StbDeviceData deviceDetails, String globalType,
			String fwVersion, String phone, String email, Integer winkFlag, String ottTvCode, Integer sqmMrf,
			Integer eipMrfId, String san) {

		super(macAddress, terminalName, deviceType, lastAuthDate, subscriberType, serviceProvider, accState,
				networkType, deviceManufacturer, deviceModel, deviceDetails);
		this.globalType = globalType;
		this.fwVersion = fwVersion;
		this.phone = phone;
		this.email = email;
		this.winkFlag = winkFlag;
		this.ottTvCode = ottTvCode;
		this.sqmMrf = sqmMrf;
		this.eipMrfId = eipMrfId;
		this.san = san;
	}
	
	public static class LastAuthDateComparator implements Comparator<TerminalDevices> {
		/**
		 * The pattern has no zone, so the parsed local time is read as UTC before conversion to
		 * epoch millis.
		 */
		private final DateTimeFormatter  lastAuthDateFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
		@Override
		public int compare(TerminalDevices o1, TerminalDevices o2) {
			// Dates that cannot be parsed are treated as the epoch
			Long o1Time;
			// A null lastAuthDate also throws here, so it is treated the same as a malformed one.
			try {
				o1Time=LocalDateTime.parse(o1.getLastAuthDate(), lastAuthDateFormatter).toInstant(ZoneOffset.UTC).toEpochMilli();
			} catch (Exception e) {
				o1Time = 0L;
			}
			Long o2Time;
			try {
				o2Time=LocalDateTime.parse(o2.getLastAuthDate(), lastAuthDateFormatter).toInstant(ZoneOffset.UTC).toEpochMilli();
			} catch (Exception e) {
				o2Time = 0L;
			}

			// Ascending order puts the earliest authorization first; devices with no usable date
			// come before all others and compare equal to each other.
			return Long.compare(o1Time, o2Time);
		}

	}
}
