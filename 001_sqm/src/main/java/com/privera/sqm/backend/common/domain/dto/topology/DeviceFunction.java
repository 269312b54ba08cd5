/*
 * Lists the function codes that can appear in a device's functions set.
 */
package com.privera.sqm.backend.common.domain.dto.topology;

public enum DeviceFunction {
    UTK,
    CTR,
    URL,
    SIB,
    SZT,
    DVST,
    VLG,
    STOL
}
