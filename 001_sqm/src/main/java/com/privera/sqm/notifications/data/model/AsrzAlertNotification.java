/*
 * Builds an ASRZ alert notification: the base constructor sets the shared alert fields, then the
 * action's JSON parameters yield ecoId and the alert id yields a relative alert path.
 */
package com.privera.sqm.notifications.data.model;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.privera.sqm.alert.data.model.SimpleAlert;
import com.privera.sqm.backend.common.domain.policy.Action;
import com.privera.sqm.backend.common.domain.policy.ActionExtended;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Data
@NoArgsConstructor
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class AsrzAlertNotification extends CommonAlertNotificationMessage {
    protected String sqmUrl;
    protected String ecoId;

    public AsrzAlertNotification(SimpleAlert alert, ActionExtended action) throws IOException {
        super(alert, Action.ActionType.ASRZ, action.getInstance());
        ObjectMapper objectMapper = new ObjectMapper();
        TypeReference<HashMap<String, String>> typeRef = new TypeReference<HashMap<String, String>>() {
        };
        // Parameters must parse as a JSON object; malformed JSON throws IOException out of the
        // constructor, and a missing key leaves ecoId null.
        Map<String, String> actionParameters = objectMapper.readValue(action.getParameters(), typeRef);
        this.ecoId = actionParameters.get("ecoId");
        // E.g. alert id "42" gives "/api/v1/alerts/42".
        sqmUrl = "/api/v1/alerts/" + alert.getId();
    }

}
