/*
 * Notification message for the KTP action type, built either through Lombok's builder and
 * constructors or from an alert plus its action parameters. The alert-based constructor derives
 * the ECO id, issue timestamp and a relative alert URL from those inputs.
 */
package com.privera.sqm.notifications.data.model.ktp;

import com.privera.sqm.alert.data.model.SimpleAlert;
import com.privera.sqm.backend.common.domain.policy.Action;
import com.privera.sqm.notifications.data.model.CommonAlertNotificationMessage;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

import java.util.Map;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class KtpAlertNotification extends CommonAlertNotificationMessage{

    protected String ecoId;
    protected Long issueTimestamp;
    protected String sqmUrl;
    protected Map<String, String> actionParameters;

    public KtpAlertNotification(SimpleAlert alert, String targetInstance, Map<String, String> actionParameters){
        super(alert, Action.ActionType.KTP, targetInstance);
        this.actionParameters = actionParameters;
        // Throws NullPointerException if actionParameters is null; a missing "ecoId" key leaves
        // ecoId null.
        this.ecoId = actionParameters.get("ecoId");
        this.issueTimestamp = alert.getStartDate();
        // Relative path only, e.g. alert id 42 gives "/api/v1/alerts/42".
        this.sqmUrl = "/api/v1/alerts/" + alert.getId();
    }

}
