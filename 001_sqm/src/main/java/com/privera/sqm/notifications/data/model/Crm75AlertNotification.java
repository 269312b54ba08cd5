/*
 * Builds the notification payload for a CRM_7_5 alert action. It copies identifiers from the
 * alert's properties and reads three type ids from the action's JSON parameter string. Lombok adds
 * accessors, a builder and an all-args constructor, which skip the alert-based constructor and its
 * parsing. The generated equals, hashCode and toString include the superclass fields.
 */
package com.privera.sqm.notifications.data.model;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.privera.sqm.alert.data.model.AlertProperties;
import com.privera.sqm.alert.data.model.SimpleAlert;
import com.privera.sqm.backend.common.domain.policy.Action;
import com.privera.sqm.backend.common.domain.policy.ActionExtended;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Object to describe create-ticket notification parameters.
 */
@EqualsAndHashCode(callSuper = true)
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
@ToString(callSuper = true)
public class Crm75AlertNotification extends CommonAlertNotificationMessage {
    protected String destination;                 // affiliate id of the alert
    protected String extCaseId;                   // sqm alert id
    protected boolean needToReopen;                // flag for reopening ticket
    protected String personalAccount;              // account data
    protected String externalService;              // service data
    protected String serviceId;                    // service data
    protected String type1Id;
    protected String type2Id;
    protected String type3Id;
    protected Long issueTimestamp;
    protected String sqmUrl;
    protected Map<String, String> flexAttributes;  // not interpreted for now

    /**
     * Fields are filled in order, and JSON parsing comes last. If the action parameters are not a
     * JSON object of strings, the constructor throws IOException and no object is produced.
     */
    public Crm75AlertNotification(SimpleAlert simpleAlert, ActionExtended action, boolean needToReopen) throws IOException {
        super(simpleAlert, Action.ActionType.CRM_7_5, action.getInstance());
        AlertProperties alertProperties = simpleAlert.getAlertProperties();

        this.destination = alertProperties.findProperty(AlertProperties.AlertPropertiesKeys.AFFILIATE_ID);
        this.extCaseId = simpleAlert.getId();
        setNeedToReopen(needToReopen);

        this.personalAccount = alertProperties.findProperty(AlertProperties.AlertPropertiesKeys.NLS);
        // externalService and serviceId both read SERVICE_ID, so this constructor always gives
        // them the same value.
        this.externalService = alertProperties.findProperty(AlertProperties.AlertPropertiesKeys.SERVICE_ID);

        this.serviceId = alertProperties.findProperty(AlertProperties.AlertPropertiesKeys.SERVICE_ID);

        ObjectMapper objectMapper = new ObjectMapper();
        TypeReference<HashMap<String,String>> typeRef = new TypeReference<HashMap<String,String>>() {};
        // For example, parameters {"Type1Id":"10","Type2Id":"20"} give type1Id "10" and type2Id
        // "20". type3Id stays null, because get returns null for a missing key.
        Map<String,String> actionParameters = objectMapper.readValue(action.getParameters(), typeRef);
        this.type1Id = actionParameters.get("Type1Id");
        this.type2Id = actionParameters.get("Type2Id");
        this.type3Id = actionParameters.get("Type3Id");

        this.issueTimestamp = simpleAlert.getStartDate();
        // sqmUrl is a relative path built from the alert id, so id "42" yields
        // "/api/v1/alerts/42".
        this.sqmUrl = "/api/v1/alerts/"+simpleAlert.getId();
    }
}
