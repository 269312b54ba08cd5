/*
 * Spring Data JPA repository for ScheduleEntity; findAllByName returns a Set, so matches are
 * collapsed by entity equality.
 */
package com.privera.sqm.backend.common.repo.schedule;

import com.privera.sqm.backend.common.domain.schedule.ScheduleEntity;

import java.util.List;
import java.util.Set;

import org.springframework.data.jpa.repository.JpaRepository;

public interface IScheduleRepository extends JpaRepository<ScheduleEntity, Long> {

  @Override
  List<ScheduleEntity> findAll();

  Set<ScheduleEntity> findAllByName(String name);
}
