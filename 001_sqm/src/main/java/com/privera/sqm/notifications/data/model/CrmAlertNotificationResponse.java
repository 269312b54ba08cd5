/*
 * Holds the CRM side's reply to a notification. The parent gets the status and alert id, tagged as
 * a CRM action, and this class keeps the CRM case id and case number.
 */
package com.privera.sqm.notifications.data.model;

import com.privera.sqm.backend.common.domain.policy.Action;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class CrmAlertNotificationResponse extends CommonAlertNotificationResponse {

    protected String crmCaseId;
    protected String caseNumber;
    /**
     * The constructor does not set this, so it stays null unless filled through the builder or
     * setter.
     */
    protected String errorDetails;

    public CrmAlertNotificationResponse(final NotificationResponse.NotificationStatus status, final String alertId, final String crmCaseId, final String caseNumber) {
        super(status, alertId, Action.ActionType.CRM);
        this.crmCaseId = crmCaseId;
        this.caseNumber = caseNumber;
    }
}
