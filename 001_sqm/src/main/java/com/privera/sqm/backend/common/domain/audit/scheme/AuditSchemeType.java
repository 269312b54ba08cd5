/*
 * Kinds of audit table whose scheme version is tracked, stored by name.
 */
package com.privera.sqm.backend.common.domain.audit.scheme;

public enum AuditSchemeType {
    POLICY
}
