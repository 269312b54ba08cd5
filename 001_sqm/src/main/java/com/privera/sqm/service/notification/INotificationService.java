/*
 * Contract for creating a manual customer notification and returning its response object.
 */
package com.privera.sqm.service.notification;

import com.privera.sqm.notifications.data.model.ManualCustomerNotification;
import com.privera.sqm.notifications.data.model.ManualCustomerNotificationResponse;

public interface INotificationService {
    ManualCustomerNotificationResponse createNotification(ManualCustomerNotification manualNotification);
}
