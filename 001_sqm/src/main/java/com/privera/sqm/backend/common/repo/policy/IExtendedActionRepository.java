/*
 * Spring Data JPA repository for ActionExtended entities, adding a lookup by name that yields null
 * when none match.
 */
package com.privera.sqm.backend.common.repo.policy;

import com.privera.sqm.backend.common.domain.policy.ActionExtended;

import org.springframework.data.jpa.repository.JpaRepository;

public interface IExtendedActionRepository extends JpaRepository<ActionExtended, Long> {

  ActionExtended findByName(String name);
}
