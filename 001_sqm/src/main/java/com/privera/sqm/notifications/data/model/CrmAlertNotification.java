/*
 * Turns an alert and its CRM action into a notification message. The main constructor copies
 * selected alert properties, the alert id and start time, and three type ids parsed from the
 * action's JSON parameters into flat fields. Lombok's builder and all-fields constructor set
 * fields directly and skip this derivation.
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
import java.util.Optional;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class CrmAlertNotification extends CommonAlertNotificationMessage {
    protected String destination;
    protected String extCaseId;             // unique id of the alert
    protected boolean needToReopen;
    protected String personalAccount;

    protected String externalService;
    protected String serviceId;
    protected String type1Id;
    protected String type2Id;
    protected String type3Id;

    protected Long issueTimestamp;
    protected String extTsId;        // ts id
    protected String lineNumber;
    protected String sqmUrl;

    /**
     * The constructor never sets this map, so it stays null unless filled through the builder or
     * setter.
     */
    protected Map<String, String> flexAttributes;

    public CrmAlertNotification(SimpleAlert alert, ActionExtended action, boolean needToReopen) throws IOException {

        // The parent is tagged as a CRM action and keeps the action's instance.
        super(alert, Action.ActionType.CRM, action.getInstance());
        var alertProperties = alert.getAlertProperties();

        this.destination = alertProperties.findProperty(AlertProperties.AlertPropertiesKeys.AFFILIATE_ID);
        this.extCaseId = alert.getId();
        this.setNeedToReopen(needToReopen);
        this.personalAccount = alertProperties.findProperty(AlertProperties.AlertPropertiesKeys.NLS);


        // Both the external service and the service id read the SERVICE_ID property, so they
        // always hold the same value.
        this.externalService = alertProperties.findProperty(AlertProperties.AlertPropertiesKeys.SERVICE_ID);
        this.serviceId = alertProperties.findProperty(AlertProperties.AlertPropertiesKeys.SERVICE_ID);

        ObjectMapper objectMapper = new ObjectMapper();
        TypeReference<HashMap<String, String>> typeRef = new TypeReference<>() {};
        // The parameters must be a JSON object with string values. Malformed JSON makes readValue
        // throw, and that error leaves the constructor as its IOException.
        Map<String, String> actionParameters = objectMapper.readValue(action.getParameters(), typeRef);

        // Keys are case-sensitive, and a key that is absent leaves its id null.
        this.type1Id = actionParameters.get("Type1Id");
        this.type2Id = actionParameters.get("Type2Id");
        this.type3Id = actionParameters.get("Type3Id");

        this.issueTimestamp = alert.getStartDate();
        // Unlike the other properties, a null ts id or line number becomes an empty string.
        this.extTsId = Optional.ofNullable(alertProperties.findProperty(AlertProperties.AlertPropertiesKeys.EXT_TS_ID)).orElse("");
        this.lineNumber = Optional.ofNullable(alertProperties.findProperty(AlertProperties.AlertPropertiesKeys.LINE_NUMBER)).orElse("");
        // Relative link to the alert: an alert id of 42 gives /api/v1/alerts/42.
        this.sqmUrl = "/api/v1/alerts/" + alert.getId();
    }
}
