/*
 * Carries an alert's summary fields for JSON exchange, with snake_case keys where annotated and
 * field names elsewhere. Null fields are dropped and the platform is kept out of JSON. AlertDto
 * extends it and reuses its nested NotificationState.
 */
package com.privera.sqm.backend.common.domain.dto.alert;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.privera.sqm.alert.data.model.AlertPriority;
import com.privera.sqm.backend.common.domain.Platform;
import com.privera.sqm.backend.common.domain.policy.Action;
import com.privera.sqm.backend.common.domain.policy.Policy;
import com.privera.sqm.dictionary.domain.Segment;
import com.privera.sqm.notifications.data.model.NotificationResponse;

import java.time.LocalDateTime;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * The all-args constructor follows field declaration order, so adding or reordering fields changes
 * its parameter list for every caller.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ShortAlertDto {

    protected String id;

    /**
     * JsonProperty sets the JSON key, while DateTimeFormat controls ISO date-time parsing when
     * Spring binds request parameters or form values.
     */
    @JsonProperty(value = "raise_time")
    @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME)
    protected LocalDateTime startDate;

    @JsonProperty(value = "cease_time")
    @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME)
    protected LocalDateTime endDate;

    protected Long duration;

    @JsonProperty(value = "policy_name")
    protected String policyName;

    protected String policyId;

    protected AlertPriority priority;

    protected String mrf;

    protected String rf;

    /**
     * Primitive flags default to false and are never null, so they always appear in JSON despite
     * NON_NULL.
     */
    protected boolean closed;

    protected String object;

    @JsonProperty(value = "external_id")
    protected String externalId;

    @JsonProperty(value = "notification_status")
    protected String notificationStatus;

    protected String san;

    @JsonProperty(value = "service_id")
    protected String serviceId;

    protected String nls;

    protected String mac;

    protected Policy.PolicyGroup type;

    protected Policy.ObjectType objectType;

    protected Policy.PolicyType policyType;

    protected String source;

    protected boolean suppressed;

    @JsonProperty(value = "from_blacklist")
    protected boolean fromBlacklist;

    /**
     * Jackson ignores this field both ways, so it can only be set from Java code.
     */
    @JsonIgnore
    protected Platform platform;

    /**
     * Boxed so an unknown value stays null and is omitted from JSON rather than reading as false.
     */
    protected Boolean top;

    protected Boolean vip;

    protected String serviceClass;

    protected Segment segmentB2b;

    protected Segment segment;

    protected String inn;

    protected String description;

    /**
     * Pairs an action type with the notification status reached for it. AlertDto holds a list of
     * these.
     */
    @Data
    @AllArgsConstructor
    public static class NotificationState {

        private Action.ActionType type;

        private NotificationResponse.NotificationStatus status;
    }
}
