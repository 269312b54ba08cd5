/*
 * Spring Data JPA repository for Policy entities that puts entity graphs on most finders, so the
 * named associations load in the same query instead of lazily afterwards. Finders filter by
 * platform list, deletion flag, id set, parent policy, condition or threshold.
 */
package com.privera.sqm.backend.common.repo.policy;

import com.privera.sqm.backend.common.domain.Platform;
import com.privera.sqm.backend.common.domain.policy.Policy;

import java.util.List;
import java.util.Optional;
import java.util.Set;

import javax.persistence.LockModeType;

import org.springframework.data.jpa.repository.EntityGraph;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Lock;

public interface IPolicyRepository extends JpaRepository<Policy, Long> {
  /**
   * Overrides the inherited findById only to attach a fetch graph covering base actions with their
   * users and groups, group members, and extended actions.
   */
  @Override
  @EntityGraph(attributePaths = {"baseActions", "baseActions.users", "baseActions.groups",
      "baseActions.groups.users", "extendedActions"})
  Optional<Policy> findById(Long id);

  Policy findByNameAndPlatformIn(String name, List<Platform> platform);

  @EntityGraph(
      attributePaths = {"baseActions", "extendedActions", "threshold", "scope", "condition"})
  List<Policy> findByPlatformIn(List<Platform> platform);

  List<Policy> findByDeleted(boolean deleted);

  @EntityGraph(attributePaths = {"baseActions", "extendedActions", "threshold", "scope",
      "condition", "schedule", "schedule.scheduleEntity", "schedule.scheduleEntity.elements",
      "parentPolicies"})
  List<Policy> findByDeletedAndPlatformIn(boolean deleted, List<Platform> platform);

  @EntityGraph(attributePaths = {"baseActions", "extendedActions", "threshold", "scope",
      "condition", "schedule", "schedule.scheduleEntity", "schedule.scheduleEntity.elements",
      "parentPolicies", "mac"})
  List<Policy> findAllByIdIn(Set<Long> ids);

  List<Policy> findAllByParentPoliciesId(Long parentPolicyId);

  /**
   * OPTIMISTIC_FORCE_INCREMENT increments the returned Policy's version on commit, making
   * concurrent writers of the same policy fail their optimistic version check.
   */
  @Lock(LockModeType.OPTIMISTIC_FORCE_INCREMENT)
  Policy findByConditionId(Long conditionId);

  @Lock(LockModeType.OPTIMISTIC_FORCE_INCREMENT)
  Policy findByThresholdId(Long thresholdId);
}
