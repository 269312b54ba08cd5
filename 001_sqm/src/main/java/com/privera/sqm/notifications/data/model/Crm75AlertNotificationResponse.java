/*
 * Holds the result of a CRM_7_5 notification: the common status and alert id plus the returned
 * case identifiers.
 */
package com.privera.sqm.notifications.data.model;

import com.privera.sqm.backend.common.domain.policy.Action;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * This object represents Crm7.5 notification response.
 */

@EqualsAndHashCode(callSuper = true)
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
@ToString(callSuper = true)
public class Crm75AlertNotificationResponse extends CommonAlertNotificationResponse {
    protected String crmCaseId;
    protected String caseNumber;
    protected String errorDetails;

    /**
     * This constructor leaves errorDetails null. It can be set only through the setter, the
     * builder or the all-args constructor.
     */
    public Crm75AlertNotificationResponse(NotificationResponse.NotificationStatus status, String alertId, String crmCaseId, String caseNumber) {
        super(status, alertId, Action.ActionType.CRM_7_5);
        this.crmCaseId = crmCaseId;
        this.caseNumber = caseNumber;
    }
}
