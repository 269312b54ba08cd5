/*
 * Deprecated notification model that groups one alert's state, policy, time range and service
 * identifiers with a list of common notification messages for that alert.
 */
package com.privera.sqm.notifications.data.model;

import com.privera.sqm.alert.data.model.AlertHistoryMessage;
import com.privera.sqm.alert.data.model.AlertProperties;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import java.util.List;

@Data
@EqualsAndHashCode(callSuper = false)
@ToString(callSuper = true)
@Deprecated
public class SipalAlertNotification implements Notification {

	private String alertId;
	private AlertHistoryMessage.AlertState alertState;
	private Long policyId;
	private Long startDate;
	private Long endDate;

	private String affilateId;
	private String serviceId;
	private String mrfId;

	private List<CommonAlertNotificationMessage> notifications;

	private AlertProperties.AlertPropertiesKeys diagnosticMacro;

	/**
	 * The alert id doubles as the notification's identifier, so all instances built for the same
	 * alert report the same id.
	 */
	@Override
	public String getId(){
		return alertId;
	}
}
