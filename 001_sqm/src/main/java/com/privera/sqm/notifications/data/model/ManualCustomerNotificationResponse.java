/*
 * A response for manual customer notifications that adds nothing to
 * CommonAlertNotificationResponse.
 */
package com.privera.sqm.notifications.data.model;

import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Builder
@Data
@NoArgsConstructor
public class ManualCustomerNotificationResponse extends CommonAlertNotificationResponse {
}
