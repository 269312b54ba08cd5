/*
 * Response model for a KTP alert notification, carrying the created issue's id and number plus a
 * numeric result code alongside the common response fields. The five-argument constructor also
 * fills the inherited externalId from the issue id and number.
 */
package com.privera.sqm.notifications.data.model.ktp;

import com.privera.sqm.backend.common.domain.policy.Action;
import com.privera.sqm.notifications.data.model.CommonAlertNotificationResponse;
import com.privera.sqm.notifications.data.model.NotificationResponse;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class KtpAlertNotificationResponse extends CommonAlertNotificationResponse{

    protected Long issueId;
    protected String issueNumber;
    protected Integer result;

    public KtpAlertNotificationResponse( NotificationResponse.NotificationStatus status, String alertId, Long issueId, String issueNumber, Integer result){
        super( status, alertId, Action.ActionType.KTP);
        this.issueId = issueId;
        this.issueNumber = issueNumber;
        this.result = result;
        // Joins id and number with a colon, e.g. 17 and "A5" give "17:A5"; a null part is rendered
        // as "null".
        this.externalId = issueId + ":" + issueNumber;

    }

}
