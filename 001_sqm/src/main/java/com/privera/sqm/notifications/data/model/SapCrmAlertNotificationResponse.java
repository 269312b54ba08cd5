/*
 * Carries the outcome of an alert notification for the SAP CRM action type, adding case
 * identifiers and error details to the common response fields.
 */
package com.privera.sqm.notifications.data.model;

import com.privera.sqm.backend.common.domain.policy.Action;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@NoArgsConstructor
public class SapCrmAlertNotificationResponse extends CommonAlertNotificationResponse{

    protected String crmCaseId;
    protected String caseNumber;
    protected String errorDetails;

    /**
     * Fixes the action type to SAP_CRM; the case fields stay null until set.
     */
    public SapCrmAlertNotificationResponse(NotificationResponse.NotificationStatus status, String alertId ) {
        super( status, alertId, Action.ActionType.SAP_CRM);
    }

}
