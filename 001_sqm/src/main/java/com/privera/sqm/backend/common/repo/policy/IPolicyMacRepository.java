/*
 * Spring Data JPA repository for PolicyMac entities, adding a derived delete of rows tied to one
 * policy id.
 */
package com.privera.sqm.backend.common.repo.policy;

import com.privera.sqm.backend.common.domain.policy.PolicyMac;

import org.springframework.data.jpa.repository.JpaRepository;

public interface IPolicyMacRepository extends JpaRepository<PolicyMac, Long> {

  /**
   * Derived deletes load the matching entities and remove each one, so the caller must run this
   * inside a transaction.
   */
  void deleteByPolicyId(Long policyId);
}
