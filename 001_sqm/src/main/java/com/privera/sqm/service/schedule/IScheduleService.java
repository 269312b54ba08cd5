/*
 * Declares schedule operations on DTOs: policy schedules keyed by policy id, generic schedules by
 * id, and B2B object schedules with create-or-update, batch update, lookup, listing, filtering and
 * a separate default schedule. ScheduleCheckerImpl calls getScheduleById to fetch the schedule it
 * evaluates.
 */
package com.privera.sqm.service.schedule;

import com.privera.sqm.backend.common.domain.User;
import com.privera.sqm.backend.common.domain.dto.schedule.B2bObjectScheduleDto;
import com.privera.sqm.backend.common.domain.dto.schedule.B2bObjectScheduleFilter;
import com.privera.sqm.backend.common.domain.dto.schedule.PolicyScheduleDto;
import com.privera.sqm.backend.common.domain.dto.schedule.ScheduleDto;

import java.util.List;
import java.util.concurrent.ForkJoinPool;

import javax.annotation.Nullable;

public interface IScheduleService {

    PolicyScheduleDto createOrUpdatePolicySchedule(PolicyScheduleDto scheduleDto,
                                             @Nullable User currentUser);

    /**
     * Takes a primitive long, so a null policy id cannot be passed; the result is reported as a
     * boolean.
     */
    boolean deletePolicySchedule(long policyId);

    ScheduleDto getScheduleById(Long id);

    PolicyScheduleDto getScheduleByPolicyId(Long policyId);

    /**
     * Create or update B2bObjectSchedule
     *
     * @param scheduleDto B2bObjectSchedule DTO
     * @param currentUser Current user
     * @return B2bObjectScheduleDto B2bObjectSchedule DTO
     */
    B2bObjectScheduleDto createOrUpdateB2bObjectSchedule(B2bObjectScheduleDto scheduleDto,
                                                         User currentUser);

    /**
     * The ForkJoinPool is supplied by the caller rather than by this service, and nothing is
     * returned to report per-item results.
     */
    void batchUpdateB2bObjectSchedule(List<B2bObjectScheduleDto> schedules,
                                      User currentUser,
                                      ForkJoinPool pool);

    boolean deleteB2bObjectSchedule(Long id);

    B2bObjectScheduleDto getB2bObjectScheduleById(Long id);

    List<B2bObjectScheduleDto> getAllB2bObjectSchedule();

    List<B2bObjectScheduleDto> filterB2bObjectSchedule(B2bObjectScheduleFilter dto);

    B2bObjectScheduleDto getB2bObjectDefaultSchedule();

    B2bObjectScheduleDto createOrUpdateB2bObjectDefaultSchedule(B2bObjectScheduleDto scheduleDto,
                                                                User currentUser);
}
