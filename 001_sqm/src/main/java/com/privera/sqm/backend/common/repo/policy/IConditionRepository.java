/*
 * Spring Data JPA repository exposing only the inherited CRUD and paging operations for Condition
 * entities.
 */
package com.privera.sqm.backend.common.repo.policy;

import com.privera.sqm.backend.common.domain.policy.Condition;

import org.springframework.data.jpa.repository.JpaRepository;

public interface IConditionRepository extends JpaRepository<Condition, Long> {
}
