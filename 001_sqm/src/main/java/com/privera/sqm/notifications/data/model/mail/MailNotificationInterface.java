/*
 * Contract through which mail notification types expose their recipients, subject, body content
 * and ordered attachment list.
 */
package com.privera.sqm.notifications.data.model.mail;

import com.privera.sqm.notifications.data.model.mail.attachment.MailAttachment;
import com.privera.sqm.notifications.data.model.mail.content.MailContent;

import java.util.Collection;
import java.util.List;

public interface MailNotificationInterface {
    /**
     * Recipients are typed as a Collection, so implementations may back them with a set or a list.
     */
    Collection<String> getTo();
    String getSubject();
    MailContent getContent();
    List<MailAttachment> getAttachments();
}
