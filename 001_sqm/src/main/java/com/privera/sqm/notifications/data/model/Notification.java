/*
 * Contract for notifications: each exposes a string id. Jackson stores the concrete class name in
 * an "@class" property, so polymorphic JSON can be read back.
 */
package com.privera.sqm.notifications.data.model;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS, include = JsonTypeInfo.As.PROPERTY, property = "@class")
public interface Notification {

    enum NotificationTriggerType {
        NEW, UPDATE, CLOSE
    }

    String getId();
}
