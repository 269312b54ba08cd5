/*
 * Adds notification detail to the short alert view; Jackson drops null fields.
 */
package com.privera.sqm.backend.common.domain.dto.alert;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Properties;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * Equality and toString include inherited fields, but the all-args constructor takes only these
 * three, so inherited fields are set through setters.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class AlertDto extends ShortAlertDto {

    @JsonProperty(value = "notification_text")
    private String notificationText;

    private List<ShortAlertDto.NotificationState> notified;

    private Properties attributes;
}
