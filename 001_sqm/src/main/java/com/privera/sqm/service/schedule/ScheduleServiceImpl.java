package com.privera.sqm.service.schedule;

import com.privera.sqm.backend.common.conversation.service.ISqmConversionService;
import com.privera.sqm.backend.common.domain.User;
import com.privera.sqm.backend.common.domain.dto.schedule.B2bObjectScheduleDto;
import com.privera.sqm.backend.common.domain.dto.schedule.B2bObjectScheduleFilter;
import com.privera.sqm.backend.common.domain.dto.schedule.PolicyScheduleDto;
import com.privera.sqm.backend.common.domain.dto.schedule.ScheduleDto;
import com.privera.sqm.backend.common.domain.policy.Policy;
import com.privera.sqm.backend.common.domain.schedule.B2bObjectScheduleEntity;
import com.privera.sqm.backend.common.domain.schedule.PolicyScheduleEntity;
import com.privera.sqm.backend.common.domain.schedule.ScheduleElementEntity;
import com.privera.sqm.backend.common.domain.schedule.ScheduleEntity;
import com.privera.sqm.backend.common.repo.policy.IPolicyRepository;
import com.privera.sqm.backend.common.repo.schedule.IPolicyScheduleRepository;
import com.privera.sqm.backend.common.repo.schedule.IScheduleRepository;
import com.privera.sqm.exception.exceptions.EmptyRequestException;

import java.beans.ConstructorProperties;
import java.time.Instant;
import java.time.ZoneOffset;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ForkJoinPool;

import javax.annotation.Nullable;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.apache.commons.collections4.CollectionUtils;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * The class itself is not transactional. Policy methods declare their own transactions; B2B
 * methods rely on those of B2bObjectScheduleService.
 */
@Component
@Slf4j
@AllArgsConstructor(onConstructor = @__(@ConstructorProperties({"scheduleRepository", "policyScheduleRepository",
        "policyRepository", "conversionService",
        "b2bObjectScheduleService"})))
public class ScheduleServiceImpl implements IScheduleService {

    private final IScheduleRepository scheduleRepository;

    private final IPolicyScheduleRepository policyScheduleRepository;

    private final IPolicyRepository policyRepository;

    private final ISqmConversionService conversionService;

    private final B2bObjectScheduleService b2bObjectScheduleService;

    @Override
    @Transactional
    public PolicyScheduleDto createOrUpdatePolicySchedule(PolicyScheduleDto scheduleDto,
                                                       @Nullable User currentUser) {
        // A new policy schedule gets a random UUID name and a mutable empty element set, so the
        // clear and addAll below work on it.
        PolicyScheduleEntity policyScheduleEntity = policyScheduleRepository.findByPolicyId(scheduleDto.getPolicyId());
        if (policyScheduleEntity == null) {
            // getOne returns a lazy reference, so a missing policy is not detected here.
            Policy policy = policyRepository.getOne(scheduleDto.getPolicyId());
            policyScheduleEntity = new PolicyScheduleEntity();

            policyScheduleEntity.setPolicy(policy);
            // creationDate is set only on creation; changeDate below is refreshed on every call.
            ScheduleEntity scheduleEntity = ScheduleEntity.builder()
                    .creationDate(Instant.now().atZone(ZoneOffset.UTC))
                    .name(UUID.randomUUID().toString())
                    .elements(new HashSet<>())
                    .build();
            policyScheduleEntity.setScheduleEntity(scheduleEntity);
        }
        policyScheduleEntity.setActionType(scheduleDto.getActionType());
        ScheduleEntity scheduleEntity = policyScheduleEntity.getScheduleEntity();
        scheduleEntity.setChangeDate(Instant.now().atZone(ZoneOffset.UTC));
        scheduleEntity.setTimeZone(scheduleDto.getTimeZone());

        if (currentUser != null) {
            scheduleEntity.setAuthor(currentUser);
        }

        // Keeps the same collection instance and swaps only its contents.
        scheduleEntity.getElements().clear();
        scheduleEntity.getElements().addAll(
                conversionService.convert(scheduleDto.getElements(), ScheduleElementEntity.class));
        // Each element must reference its owning schedule to be stored under it.
        scheduleEntity.getElements().forEach(element -> element.setSchedule(scheduleEntity));

        scheduleRepository.save(scheduleEntity);
        policyScheduleEntity.setScheduleEntity(scheduleEntity);

        policyScheduleRepository.save(policyScheduleEntity);

        return conversionService.convert(policyScheduleEntity, PolicyScheduleDto.class);
    }

    @Override
    @Transactional
    public boolean deletePolicySchedule(long policyId) {
        Policy policy = policyRepository.getOne(policyId);
        PolicyScheduleEntity policyScheduleEntity = policy.getSchedule();
        if (policyScheduleEntity != null) {
            // Unlinks the schedule from the policy first so the loaded policy no longer refers to
            // the deleted row.
            policy.setSchedule(null);
            policyScheduleRepository.delete(policyScheduleEntity);
            return true;
        }
        return false;
    }

    @Override
    @Transactional(readOnly = true)
    public ScheduleDto getScheduleById(Long id) {
        ScheduleEntity scheduleEntity = scheduleRepository.getOne(id);
        return conversionService.convert(scheduleEntity, ScheduleDto.class);
    }

    @Override
    @Transactional(readOnly = true)
    public PolicyScheduleDto getScheduleByPolicyId(Long policyId) {
        PolicyScheduleEntity scheduleEntity = policyScheduleRepository.findByPolicyId(policyId);
        if (scheduleEntity != null) {
            return conversionService.convert(scheduleEntity, PolicyScheduleDto.class);
        }
        return null;
    }

    @Override
    public B2bObjectScheduleDto createOrUpdateB2bObjectSchedule(B2bObjectScheduleDto scheduleDto,
                                                                User currentUser) {
        // Default values for affilateId and name
        B2bObjectScheduleEntity entity = conversionService.convert(scheduleDto, B2bObjectScheduleEntity.class);
        // A null conversion result reaches saveB2bObjectSchedule, which throws
        // EmptyRequestException.
        if (entity != null){
            // A missing affilateId becomes "DEFAULT", so the duplicate lookup on save always has
            // an affiliate to match.
            if (entity.getAffilateId() == null) entity.setAffilateId("DEFAULT");
            if (entity.getName() == null) entity.setName(UUID.randomUUID().toString());
        }
        return saveB2bObjectSchedule(entity, scheduleDto, currentUser);
    }

    // Through the Spring proxy the caller returns at once. Running the parallel stream inside a
    // task of the given pool makes it use that pool rather than the common pool.
    @Async
    @Override
    public void batchUpdateB2bObjectSchedule(List<B2bObjectScheduleDto> schedules,
                                             User currentUser,
                                             ForkJoinPool pool) {
        try {
            long start = System.currentTimeMillis();
            // get() waits for all items, so the logged duration covers the whole batch.
            pool.submit(() -> {
                schedules.stream().parallel().forEach(s -> {
                    try {
                        // Each item is saved through B2bObjectScheduleService in its own
                        // transaction, so one failure leaves the others saved.
                        createOrUpdateB2bObjectSchedule(s, currentUser);
                    } catch (RuntimeException ex) {
                        log.warn(ex.toString());
                    }
                });
            }).get();
            Long duration = System.currentTimeMillis() - start;
            // The count is the number of items submitted, including those that failed.
            log.info("batchUpdateB2bObjectSchedule took {} milli sec. updated {} schedule(s)", duration, schedules.size());
        } catch (InterruptedException | ExecutionException e) {
            log.error(e.toString(), e);
        }
    }

    @Override
    public boolean deleteB2bObjectSchedule(Long id) {
        b2bObjectScheduleService.delete(id);
        // Returns true whatever the delete did.
        return true;
    }

    @Override
    public B2bObjectScheduleDto getB2bObjectScheduleById(Long id) {
        B2bObjectScheduleEntity scheduleEntity = b2bObjectScheduleService.findById(id);
        if (scheduleEntity != null) {
            return conversionService.convert(scheduleEntity, B2bObjectScheduleDto.class);
        }
        return null;
    }

    @Override
    public List<B2bObjectScheduleDto> getAllB2bObjectSchedule() {
        return conversionService.convert(b2bObjectScheduleService.findAll(), B2bObjectScheduleDto.class);
    }

    @Override
    public List<B2bObjectScheduleDto> filterB2bObjectSchedule(B2bObjectScheduleFilter dto) {
        return conversionService.convert(b2bObjectScheduleService.filter(dto), B2bObjectScheduleDto.class);
    }

    @Override
    public B2bObjectScheduleDto getB2bObjectDefaultSchedule() {
        List<B2bObjectScheduleDto> result = filterB2bObjectSchedule(
                new B2bObjectScheduleFilter()
                        .setServiceId("DEFAULT")
                        .setNls("DEFAULT")
                        .setInn("DEFAULT")
                        .setAffilateId("DEFAULT")
        );

        // If several default rows exist, the first one returned is used.
        return CollectionUtils.isEmpty(result) ? null : result.get(0);
    }

    @Override
    public B2bObjectScheduleDto createOrUpdateB2bObjectDefaultSchedule(B2bObjectScheduleDto scheduleDto,
                                                                       User currentUser) {
        // Overwrites the caller's DTO so its key is the default key.
        scheduleDto.setAffilateId("DEFAULT");
        scheduleDto.setServiceId("DEFAULT");
        scheduleDto.setInn("DEFAULT");
        scheduleDto.setNls("DEFAULT");

        B2bObjectScheduleDto defaultScheduleDto = getB2bObjectDefaultSchedule();
        // An existing default keeps its id and other fields and takes only the new elements;
        // otherwise the incoming DTO is created as the default.
        if (defaultScheduleDto == null) defaultScheduleDto = scheduleDto;
        else defaultScheduleDto.setElements(scheduleDto.getElements());

        B2bObjectScheduleEntity entity = conversionService.convert(defaultScheduleDto, B2bObjectScheduleEntity.class);
        // The time zone comes from scheduleDto, not from the merged default DTO.
        return saveB2bObjectSchedule(entity, scheduleDto, currentUser);
    }

    private B2bObjectScheduleDto saveB2bObjectSchedule(B2bObjectScheduleEntity entity,
                                                       B2bObjectScheduleDto scheduleDto,
                                                       User currentUser) {
        if (entity == null) throw new EmptyRequestException();

        ScheduleEntity scheduleEntity = entity.getScheduleEntity();

        scheduleEntity.setChangeDate(Instant.now().atZone(ZoneOffset.UTC));
        scheduleEntity.setTimeZone(scheduleDto.getTimeZone());
        // The author is always replaced, even by null, unlike in the policy path.
        scheduleEntity.setAuthor(currentUser);
        scheduleEntity.getElements().forEach(element -> element.setSchedule(scheduleEntity));
        scheduleEntity.setAuthor(currentUser);

        // save may merge into an existing row with the same key; the result is converted from what
        // was saved.
        return conversionService.convert(b2bObjectScheduleService.save(entity), B2bObjectScheduleDto.class);
    }
}
