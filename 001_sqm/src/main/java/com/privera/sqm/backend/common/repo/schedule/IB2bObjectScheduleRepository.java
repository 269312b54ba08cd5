/*
 * Spring Data JPA repository for B2bObjectScheduleEntity that also extends
 * JpaSpecificationExecutor, so callers can pass Criteria-based Specification filters alongside
 * plain CRUD.
 */
package com.privera.sqm.backend.common.repo.schedule;

import com.privera.sqm.backend.common.domain.schedule.B2bObjectScheduleEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;

public interface IB2bObjectScheduleRepository
    extends JpaRepository<B2bObjectScheduleEntity, Long>,
        JpaSpecificationExecutor<B2bObjectScheduleEntity> {}
