/*
 * Sort direction values, ascending or descending, for constructor report columns.
 */
package com.privera.sqm.backend.common.domain.reports.constructor.configuration;

public enum ColumnSortEnum {
	ASC,
	DESC
}
