/*
 * Two ways of joining conditions: AND or OR.
 */
package com.privera.sqm.backend.common.domain.policy;

public enum ConnectionType {
    AND, OR
}
