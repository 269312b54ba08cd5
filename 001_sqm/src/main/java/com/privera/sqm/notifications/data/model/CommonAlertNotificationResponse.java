package com.privera.sqm.notifications.data.model;

import com.privera.sqm.alert.data.model.AlertProperties;
import com.privera.sqm.backend.common.domain.policy.Action;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.Arrays;
import java.util.Collection;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * Base of the responses of the notification adapters
 */
@Data
@NoArgsConstructor
public class CommonAlertNotificationResponse implements NotificationResponse {
    protected NotificationStatus status;
    protected String alertId;
    protected String externalId;
    protected Action.ActionType actionType;

    public CommonAlertNotificationResponse(NotificationStatus status, String alertId, Action.ActionType actionType) {
        this.status = status;
        this.alertId = alertId;
        this.actionType = actionType;
    }

    /**
     * @return the status stored under the first of the keys that is set
     */
    public static NotificationStatus getNotificationStatus(AlertProperties alertProperties,
                                                           AlertProperties.AlertPropertiesKeys... keys) {
        return getNotificationStatus(alertProperties,
                Arrays.stream(keys).map(AlertProperties.AlertPropertiesKeys::getPropertyKey).collect(Collectors.toList()));
    }

    /**
     * @return the status stored under the first of the keys that is set, UNKNOWN when none is
     */
    public static NotificationStatus getNotificationStatus(AlertProperties alertProperties, Collection<String> keys) {
        return keys.stream()
                .map(alertProperties::findProperty)
                .filter(Objects::nonNull)
                .findFirst()
                .map(NotificationStatus::valueOf)
                .orElse(NotificationStatus.UNKNOWN);
    }
}
