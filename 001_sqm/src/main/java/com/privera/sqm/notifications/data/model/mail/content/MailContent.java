/*
 * Marker for mail bodies; Jackson writes the concrete class name into an "@class" property so
 * deserialisation rebuilds the right implementation.
 */
package com.privera.sqm.notifications.data.model.mail.content;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

@JsonTypeInfo(
    use = JsonTypeInfo.Id.CLASS,
    include = JsonTypeInfo.As.PROPERTY,
    property = "@class")
public interface MailContent {
    boolean isHtml();
}
