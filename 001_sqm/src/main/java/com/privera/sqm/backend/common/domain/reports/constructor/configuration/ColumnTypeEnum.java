/*
 * Tells whether a constructor column comes from a table or a KQI.
 */
package com.privera.sqm.backend.common.domain.reports.constructor.configuration;

public enum ColumnTypeEnum {
	TABLE,
	KQI
}
