package com.privera.sqm.backend.common.domain;

/**
 * Platform the data belongs to, stored by name
 */
public enum Platform {
    B2C, B2B, NONE, CROSS_PLATFORM;

    /**
     * @param name platform name or null
     * @return the platform of that name, null for null
     */
    public static Platform of(String name) {
        return name == null ? null : valueOf(name);
    }
}
