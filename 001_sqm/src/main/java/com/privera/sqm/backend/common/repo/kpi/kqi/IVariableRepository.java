/*
 * Plain Spring Data JPA CRUD repository for Variable entities with Long ids.
 */
package com.privera.sqm.backend.common.repo.kpi.kqi;

import com.privera.sqm.backend.common.domain.kpi.kqi.constructor.configuration.Variable;

import org.springframework.data.jpa.repository.JpaRepository;

public interface IVariableRepository extends JpaRepository<Variable, Long> {
}
