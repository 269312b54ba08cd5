package com.privera.sqm.backend.common.domain.reports.constructor.configuration;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.privera.sqm.backend.common.domain.DomainId;
import com.privera.sqm.backend.common.domain.reports.constructor.template.TemplateSheetConfiguration;

import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@ToString(callSuper = true, exclude = "sheetConfiguration")
@EqualsAndHashCode(callSuper = true, exclude = "sheetConfiguration")
@Entity
@Table(name = "sqm_constructor_column_description")
public class ConstructorColumnDescription extends DomainId {

	@Column(name = "table_name", nullable = false)
	private String tableName;//to know to which table the column belongs

	@Column(name = "column_name", nullable = false)
	private String columnName;

	@Column(name = "column_display_name", nullable = false)
	private String columnDisplayName;//to show on the UI

	@Column(name = "column_type")
	@Enumerated(EnumType.STRING)
	private ColumnTypeEnum columnType;//whether the column is a table column or a KQI

	private Boolean grouping;//to know if column to be grouped

	@Column(name = "limiting")
	private Boolean limit;//to know if column to be limited

	/**
	 * The INT8 column holds more than Integer can; such values will not load.
	 */
	@Column(name = "limit_value",columnDefinition = "INT8")
	private Integer limitValue;//to know the limit value

	/**
	 * Stored by constant name, e.g. SUM, not by getName() value "sum".
	 */
	@Column(name = "aggregation_function")
	@Enumerated(EnumType.STRING)
	private AggregationFunction aggFunction;

	@Embedded
	private ColumnSort columnSort;

	/**
	 * JsonIgnore and the equals/toString exclusions stop looping through the parent sheet, which
	 * loads eagerly with each column.
	 */
	@JsonIgnore
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "sheet_configuration_id")
	private TemplateSheetConfiguration sheetConfiguration;

}
