/*
 * Marker for notification results, serialized by Jackson with the concrete class name under
 * "@class". Its enum gives each delivery status a fixed integer code.
 */
package com.privera.sqm.notifications.data.model;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS, include = JsonTypeInfo.As.PROPERTY, property = "@class")
public interface NotificationResponse {

    /**
     * Codes grow in declaration order, from UNKNOWN at 0 to FILTERED_BY_CONDITION at 2000.
     * getValue returns the boxed code, for example 100 for FAILED.
     */
    enum NotificationStatus {
        UNKNOWN(0),
        SUCCESS(10),
        WAITING(50),
        FAILED(100),
        BYZERROR(500),
        SYSERROR(1000),
        LIMIT_EXCEEDED(1500),
        FILTERED_BY_CONDITION(2000);

        private final Integer value;

        NotificationStatus(Integer value) {
            this.value = value;
        }

        public Integer getValue() {
            return value;
        }
    }
}
