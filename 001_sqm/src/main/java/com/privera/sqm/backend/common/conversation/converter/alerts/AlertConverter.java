/*
 * Turns a SimpleAlert into the full AlertDto by first running the injected ShortAlertConverter and
 * copying part of its summary across, so both DTOs agree on id, dates, duration, regional fields
 * and object name. On top of that summary it adds the macro-formatted notification text, the alert
 * property map as attributes, the policy description, and a per-channel list of notification
 * states. That list comes from probing a NOTIFICATION_<action type> property for every
 * Action.ActionType constant and keeping only statuses other than UNKNOWN.
 */
package com.privera.sqm.backend.common.conversation.converter.alerts;

import com.privera.sqm.alert.data.model.AlertProperties;
import com.privera.sqm.alert.data.model.SimpleAlert;
import com.privera.sqm.backend.common.domain.dto.alert.AlertDto;
import com.privera.sqm.backend.common.domain.dto.alert.ShortAlertDto;
import com.privera.sqm.backend.common.domain.policy.Action;
import com.privera.sqm.backend.common.util.AlertTextMacroFormatter;
import com.privera.sqm.notifications.data.model.CommonAlertNotificationResponse;
import com.privera.sqm.notifications.data.model.NotificationResponse;

import java.beans.ConstructorProperties;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.convert.converter.Converter;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;

/**
 * The Lombok-generated constructor carries ConstructorProperties, so its single argument binds by
 * the name shortAlertConverter.
 */
@Component
@AllArgsConstructor(onConstructor = @__(@ConstructorProperties("shortAlertConverter")))
public class AlertConverter implements Converter<SimpleAlert, AlertDto> {
    private static final Logger log = LoggerFactory.getLogger(AlertConverter.class);
    private final ShortAlertConverter shortAlertConverter;

    @Override
    public AlertDto convert(SimpleAlert source) {
        // The summary conversion runs first; a null result makes Assert.notNull throw
        // IllegalArgumentException before any AlertDto is built.
        ShortAlertDto shortAlertDto = shortAlertConverter.convert(source);

        Assert.notNull(shortAlertDto, "The conversion result must not be null");
        // Only the fields set below are carried over from the summary; the policy id, SAN,
        // segment, platform and similar summary fields are not copied into AlertDto here.
        AlertDto result = new AlertDto();
        result.setClosed(shortAlertDto.isClosed());
        result.setDuration(shortAlertDto.getDuration());
        result.setId(shortAlertDto.getId());
        result.setMrf(shortAlertDto.getMrf());
        result.setPolicyName(shortAlertDto.getPolicyName());
        result.setPriority(shortAlertDto.getPriority());
        result.setRf(shortAlertDto.getRf());
        result.setStartDate(shortAlertDto.getStartDate());
        result.setObject(shortAlertDto.getObject());
        result.setNotificationText(getNotificationText(source));
        result.setNotified(getNotificationStats(source));
        result.setAttributes(source.getAlertProperties());
        // Unlike the summary converter, which defaults a missing description to an empty string,
        // this leaves the description null when POLICY_DESCRIPTION is absent.
        result.setDescription(getDescription(source.getAlertProperties()));
        return result;
    }

    private String getFieldFromProperty(SimpleAlert source, AlertProperties.AlertPropertiesKeys key, String defaultValue) {
        String val = source.getAlertProperties().findProperty(key);
        if (val == null) {
            return defaultValue;
        }
        return val;
    }

    private String getNotificationText(SimpleAlert source) {
        return AlertTextMacroFormatter.formatAlertText(source.getAlertProperties());
    }

    // Each map entry becomes one NotificationState; because the map is a HashMap, the list order
    // does not follow the enum declaration order.
    private List<ShortAlertDto.NotificationState> getNotificationStats(SimpleAlert source) {
        List<ShortAlertDto.NotificationState> result = new ArrayList<>();

        Map<Action.ActionType, NotificationResponse.NotificationStatus> statusMap = getCommonNotificationStatus(source.getAlertProperties());

        for (Map.Entry<Action.ActionType, NotificationResponse.NotificationStatus> entity : statusMap.entrySet()) {
            result.add(new ShortAlertDto.NotificationState(entity.getKey(), entity.getValue()));
        }

        return result;
    }

    // Every ActionType constant is checked, and a constant whose status resolves to UNKNOWN is
    // left out, so an alert with no notification properties yields an empty map and an empty list.
    private Map<Action.ActionType, NotificationResponse.NotificationStatus> getCommonNotificationStatus(AlertProperties alertProperties) {
        Map<Action.ActionType, NotificationResponse.NotificationStatus> statusMap = new HashMap<>();
        for (Action.ActionType actionType : Action.ActionType.values()) {
            NotificationResponse.NotificationStatus status = getStatus(actionType, alertProperties);
            if (!NotificationResponse.NotificationStatus.UNKNOWN.equals(status)) {
                statusMap.put(actionType, status);
            }
        }
        return statusMap;
    }

    private NotificationResponse.NotificationStatus getStatus(Action.ActionType actionType, AlertProperties alertProperties) {
        // The key comes from the enum constant's name, so a constant named SMS would probe the
        // property "NOTIFICATION_SMS"; renaming a constant changes which property is read.
        String notificationPropertyKey = "NOTIFICATION_" + actionType.name();
        // A one-element set is passed, so the status reflects this single channel rather than a
        // combination of channels.
        return CommonAlertNotificationResponse.getNotificationStatus(alertProperties, Collections.singleton(notificationPropertyKey));
    }

    private String getDescription(AlertProperties alertProperties) {
        return alertProperties.findProperty(AlertProperties.AlertPropertiesKeys.POLICY_DESCRIPTION);
    }
}
