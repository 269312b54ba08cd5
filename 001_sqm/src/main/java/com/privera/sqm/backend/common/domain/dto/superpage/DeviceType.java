/*
 * Lists the device kinds that a subscriber device record can be tagged with.
 */
package com.privera.sqm.backend.common.domain.dto.superpage;

public enum DeviceType {
    STB,
    CPE,
    ACC,
    AGG,
    PE
}
