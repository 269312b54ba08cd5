/*
 * Mail-channel alert notification response that adds no fields of its own and hands status, alert
 * id and action type unchanged to the shared alert response base.
 */
package com.privera.sqm.notifications.data.model.mail;

import com.privera.sqm.backend.common.domain.policy.Action;
import com.privera.sqm.notifications.data.model.CommonAlertNotificationResponse;
import com.privera.sqm.notifications.data.model.NotificationResponse;

import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@EqualsAndHashCode(callSuper = false)
public class MailAlertNotificationResponse extends CommonAlertNotificationResponse {

    @Builder
    public MailAlertNotificationResponse(
        NotificationResponse.NotificationStatus status, String alertId, Action.ActionType actionType) {
        super(status, alertId, actionType);
    }

}
