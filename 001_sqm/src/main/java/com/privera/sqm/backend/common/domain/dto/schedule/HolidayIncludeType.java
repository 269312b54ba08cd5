package com.privera.sqm.backend.common.domain.dto.schedule;

/**
 * How a schedule element treats holidays: ignores them, leaves them out or keeps only them
 */
public enum HolidayIncludeType {
    NONE, EXCLUDE, INCLUDE
}
