/*
 * Enumerates mail template tags; REPORT is its only constant.
 */
package com.privera.sqm.notifications.data.model.mail;

public enum TemplateTag {
    REPORT
}
