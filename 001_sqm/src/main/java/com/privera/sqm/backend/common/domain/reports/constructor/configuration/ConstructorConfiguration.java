/*
 * JPA entity in sqm_constructor_configuration that groups a list of constructor key/value
 * properties.
 */
package com.privera.sqm.backend.common.domain.reports.constructor.configuration;

import com.privera.sqm.backend.common.domain.DomainId;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import org.hibernate.annotations.LazyCollection;
import org.hibernate.annotations.LazyCollectionOption;

@Data
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
@Entity
@Table(name = "sqm_constructor_configuration")
public class ConstructorConfiguration extends DomainId {

	/**
	 * Inverse side of the configuration field of ConstructorProperty: each added property must
	 * have its configuration set to this one for its foreign key to be written. All operations
	 * cascade, there is no orphanRemoval, and the list is loaded at once.
	 */
	@OneToMany(mappedBy = "configuration", cascade = CascadeType.ALL)
	@LazyCollection(LazyCollectionOption.FALSE)
	private List<ConstructorProperty> properties = new ArrayList<>();
}
