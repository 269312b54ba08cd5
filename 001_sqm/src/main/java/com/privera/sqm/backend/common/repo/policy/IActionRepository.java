/*
 * Spring Data JPA repository for Action entities; findByName returns null when no Action has that
 * name.
 */
package com.privera.sqm.backend.common.repo.policy;

import com.privera.sqm.backend.common.domain.policy.Action;

import org.springframework.data.jpa.repository.JpaRepository;

public interface IActionRepository extends JpaRepository<Action, Long> {

  Action findByName(String name);
}
