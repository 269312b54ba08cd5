/*
 * JPA entity for one key of a constructor configuration with its list of string values, stored one
 * per row in sqm_constructor_property_value and loaded eagerly. It links back to its configuration
 * by configuration_id; that link is hidden from JSON and left out of equality and toString to
 * avoid a cycle.
 */
package com.privera.sqm.backend.common.domain.reports.constructor.configuration;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.privera.sqm.backend.common.domain.DomainId;

import java.util.List;

import javax.persistence.CollectionTable;
import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Data
@NoArgsConstructor
@ToString(callSuper = true, exclude = "configuration")
@EqualsAndHashCode(callSuper = true, exclude = "configuration")
@Entity
@Table(name = "sqm_constructor_property")
public class ConstructorProperty extends DomainId {

	/**
	 * Stored in property_key, which must not be null when saved.
	 */
	@Column(name = "property_key", nullable = false)
	private String key;

	@ElementCollection(fetch = FetchType.EAGER)
	@CollectionTable(name = "sqm_constructor_property_value", joinColumns = @JoinColumn(name = "property_id"))
	@Column(name = "property_value")
	private List<String> values;

	@JsonIgnore
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "configuration_id")
	private ConstructorConfiguration configuration;

	/**
	 * Leaves configuration null; set it before saving, or the row is stored without a
	 * configuration_id.
	 */
	public ConstructorProperty(String key, List<String> values) {
		this.key = key;
		this.values = values;
	}
}
