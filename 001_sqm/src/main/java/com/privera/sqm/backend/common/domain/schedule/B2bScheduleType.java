/*
 * Kinds of B2bObjectScheduleEntity, stored by constant name.
 */
package com.privera.sqm.backend.common.domain.schedule;

public enum B2bScheduleType {
    DEFAULT,
    ML,
    NEWBIE,
    MANUAL
}
