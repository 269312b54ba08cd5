/*
 * Lists the service categories, with NONE meaning no service.
 */
package com.privera.sqm.backend.common.domain.dto.dashboard.enums;

public enum ServiceType {
    NONE ,
    IPTV,
    INTERNET,
    VOIP
}
