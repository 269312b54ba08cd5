/*
 * Filter values for listing policies: ALL, ACTIVE or DELETED.
 */
package com.privera.sqm.backend.common.domain.policy;

public enum PolicyStatusFilter {
    ALL, ACTIVE, DELETED
}
