/*
 * Spring Data JPA repository offering only the inherited CRUD and paging operations for
 * ConstructorProperty entities.
 */
package com.privera.sqm.backend.common.repo.reports.constructor;

import com.privera.sqm.backend.common.domain.reports.constructor.configuration.ConstructorProperty;

import org.springframework.data.jpa.repository.JpaRepository;

public interface IConstructorPropertyRepository extends JpaRepository<ConstructorProperty, Long> {}
