/*
 * Embeddable sort settings stored in the owner's own table as sort_enable, sort_priority and
 * sort_type, the last one as the enum name.
 */
package com.privera.sqm.backend.common.domain.reports.constructor.configuration;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;

import lombok.Data;

@Embeddable
@Data
public class ColumnSort implements Serializable {
	@Column(name = "sort_enable")
	private Boolean enable;

	@Column(name = "sort_priority")
	private Integer priority;

	@Column(name = "sort_type")
	@Enumerated(EnumType.STRING)
	private ColumnSortEnum sortType;
}
