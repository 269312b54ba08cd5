/*
 * Base for alert notification messages: holds the alert, action type, target instance and an
 * extras map, derives the alert state from whether the alert is closed, takes its notification id
 * from the alert, and ignores unknown JSON properties when deserialized.
 */
package com.privera.sqm.notifications.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.privera.sqm.alert.data.model.AlertHistoryMessage;
import com.privera.sqm.alert.data.model.SimpleAlert;
import com.privera.sqm.backend.common.domain.policy.Action;

import java.util.HashMap;
import java.util.Map;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class CommonAlertNotificationMessage implements Notification {

    protected SimpleAlert alert;
    protected Action.ActionType actionType;
    protected AlertHistoryMessage.AlertState alertState;
    protected String targetInstance;
    /**
     * Starts empty in the argument constructor but stays null after the no-args one.
     */
    protected Map<String, String> extras;

    public CommonAlertNotificationMessage(SimpleAlert alert, Action.ActionType actionType, String targetInstance) {
        this.alert = alert;
        this.actionType = actionType;
        this.targetInstance = targetInstance;
        extras = new HashMap<>();
        // Computed once here from the closed flag: closed gives CEASE, open gives RISE.
        if (alert.isClosed()) {
            alertState = AlertHistoryMessage.AlertState.CEASE;
        } else {
            alertState = AlertHistoryMessage.AlertState.RISE;
        }
    }

    @Override
    public String getId() {
        return alert.getId();
    }
}
