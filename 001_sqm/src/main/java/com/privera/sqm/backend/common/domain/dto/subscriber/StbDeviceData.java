/*
 * Empty class that holds no data and declares no behavior.
 */
package com.privera.sqm.backend.common.domain.dto.subscriber;

public class StbDeviceData {
}
