/*
 * Alert notification response for the NTTM action, adding closure details (close code name,
 * comment, executor name and close date) to the shared alert fields. Both constructors pin the
 * action type to NTTM, and equals, hashCode and toString also cover the inherited fields.
 */
package com.privera.sqm.notifications.data.model.nttm;

import com.privera.sqm.backend.common.domain.policy.Action;
import com.privera.sqm.notifications.data.model.CommonAlertNotificationResponse;
import com.privera.sqm.notifications.data.model.NotificationResponse;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
public class NttmAlertNotificationResponse extends CommonAlertNotificationResponse {

    public String closeCodeName;
    public String closeComment;
    public String executorName;
    /**
     * A boxed Long, so the close date stays null until it is set.
     */
    public Long closeDate;

    public NttmAlertNotificationResponse() {
        // Sets the inherited actionType field directly because the no-arg path never reaches the
        // base constructor that would set it.
        this.actionType = Action.ActionType.NTTM;
    }

    // The action type is always NTTM, regardless of the passed value
    public NttmAlertNotificationResponse(NotificationResponse.NotificationStatus status, String alertId,
                                         Action.ActionType actionType) {
        super(status, alertId, Action.ActionType.NTTM);
    }
}
