/*
 * Spring Data JPA repository exposing only the inherited CRUD and paging operations for Threshold
 * entities.
 */
package com.privera.sqm.backend.common.repo.policy;

import com.privera.sqm.backend.common.domain.policy.Threshold;

import org.springframework.data.jpa.repository.JpaRepository;

public interface IThresholdRepository extends JpaRepository<Threshold, Long> {
}
