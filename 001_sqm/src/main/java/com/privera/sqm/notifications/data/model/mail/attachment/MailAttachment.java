package com.privera.sqm.notifications.data.model.mail.attachment;

/**
 * File attached to a notification mail
 */
public class MailAttachment {
}
