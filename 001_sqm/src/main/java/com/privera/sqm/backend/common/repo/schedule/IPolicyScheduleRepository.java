/*
 * Spring Data JPA repository for PolicyScheduleEntity, redeclaring findAll as a List and adding a
 * JPQL lookup by owning policy id.
 */
package com.privera.sqm.backend.common.repo.schedule;

import com.privera.sqm.backend.common.domain.schedule.PolicyScheduleEntity;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface IPolicyScheduleRepository extends JpaRepository<PolicyScheduleEntity, Long> {

  @Override
  List<PolicyScheduleEntity> findAll();

  /**
   * Single-result query: no matching schedule yields null, while more than one for the policy
   * raises an exception.
   */
  @Query("FROM PolicyScheduleEntity pe WHERE pe.policy.id = :policyId ")
  PolicyScheduleEntity findByPolicyId(@Param("policyId") Long policyId);
}
