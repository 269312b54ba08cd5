/*
 * Spring Data JPA repository offering only the inherited CRUD and paging operations for
 * ConstructorConfiguration entities with Long ids.
 */
package com.privera.sqm.backend.common.repo.reports.constructor;

import com.privera.sqm.backend.common.domain.reports.constructor.configuration.ConstructorConfiguration;

import org.springframework.data.jpa.repository.JpaRepository;

public interface IConstructorConfigurationRepository
    extends JpaRepository<ConstructorConfiguration, Long> {}
