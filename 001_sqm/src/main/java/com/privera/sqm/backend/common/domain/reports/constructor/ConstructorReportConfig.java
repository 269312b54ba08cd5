/*
 * JPA entity for report configurations built with the constructor, kept in its own table and
 * marked "CRC" among ReportConfig rows. It is linked to template sheet configurations and to an
 * optional template it came from, and can be built by copying a plain ReportConfig.
 */
package com.privera.sqm.backend.common.domain.reports.constructor;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.privera.sqm.backend.common.domain.reports.ReportConfig;
import com.privera.sqm.backend.common.domain.reports.constructor.template.TemplateConstructorReportConfig;
import com.privera.sqm.backend.common.domain.reports.constructor.template.TemplateSheetConfiguration;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

import org.hibernate.annotations.LazyCollection;
import org.hibernate.annotations.LazyCollectionOption;

@Data
@NoArgsConstructor
@ToString(callSuper = true, exclude = "constructorTemplate")
@EqualsAndHashCode(callSuper = true, exclude = "constructorTemplate")
@Entity
@Table(name = "sqm_constructor_report_config")
@DiscriminatorValue("CRC")
public class ConstructorReportConfig extends ReportConfig {

	/**
	 * Inverse side of the many-to-many; TemplateSheetConfiguration owns the join, so changing only
	 * this set does not persist links. It is loaded eagerly, and merges, refreshes and detaches
	 * cascade to it.
	 */
	@ManyToMany(mappedBy = "constructorReportConfigs",
			cascade = {CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH})
	@LazyCollection(LazyCollectionOption.FALSE)
	private Set<TemplateSheetConfiguration> sheetConfigurations = new HashSet<>();

	/**
	 * Lazily loaded and left out of JSON, toString and equals/hashCode.
	 */
	@JsonIgnore
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "constructor_template_id")
	private TemplateConstructorReportConfig constructorTemplate;

	/**
	 * Only the inherited state is copied; the sheet configurations start empty and the template is
	 * null.
	 */
	public ConstructorReportConfig(ReportConfig reportConfig) {
		super(reportConfig);
	}


}
