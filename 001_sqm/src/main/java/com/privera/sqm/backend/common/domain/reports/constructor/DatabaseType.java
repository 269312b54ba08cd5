/*
 * Database kinds a constructor report can target, including NONE.
 */
package com.privera.sqm.backend.common.domain.reports.constructor;

public enum DatabaseType {
    NONE,
    POSTGRESQL,
    CLICKHOUSE,
    CLICKHOUSE_MIRROR
}
