/*
 * Declares storage, lookup, deletion and filtering of B2B object schedule entities; the
 * implementation in the next file merges a new entity into a matching stored one on save.
 */
package com.privera.sqm.service.schedule;

import com.privera.sqm.backend.common.domain.dto.schedule.B2bObjectScheduleFilter;
import com.privera.sqm.backend.common.domain.schedule.B2bObjectScheduleEntity;

import java.util.List;

public interface B2bObjectScheduleService {

    B2bObjectScheduleEntity save(B2bObjectScheduleEntity scheduleEntity);

    B2bObjectScheduleEntity findById(Long id);

    void delete(Long id);

    List<B2bObjectScheduleEntity> findAll();

    List<B2bObjectScheduleEntity> filter(B2bObjectScheduleFilter dto);
}
