/*
 * Integration tests, run in a full Spring Boot context, for schedules bound to policies and to B2B
 * objects, including batch and default schedules. They also cover the checker that decides whether
 * a moment falls inside a schedule, template lookup in ScheduleConfig, and entity/DTO conversion
 * with element ordering. The two constant elements, working days 9–18 and weekends 10–20, are
 * swapped between calls so that an update can be seen. Create-or-update calls are keyed by policy
 * id or by the B2B object's identifiers, and the tests expect a repeated key to keep the same id.
 * Records use random names and are deleted at the end of each test.
 */
package com.privera.sqm.schedule;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.within;

import com.privera.sqm.backend.common.conversation.converter.schedule.ScheduleElementComparator;
import com.privera.sqm.backend.common.conversation.service.ISqmConversionService;
import com.privera.sqm.backend.common.domain.Platform;
import com.privera.sqm.backend.common.domain.dto.schedule.B2bObjectScheduleDto;
import com.privera.sqm.backend.common.domain.dto.schedule.B2bObjectScheduleFilter;
import com.privera.sqm.backend.common.domain.dto.schedule.Constants;
import com.privera.sqm.backend.common.domain.dto.schedule.PolicyScheduleDto;
import com.privera.sqm.backend.common.domain.dto.schedule.ScheduleDto;
import com.privera.sqm.backend.common.domain.dto.schedule.ScheduleElementDto;
import com.privera.sqm.backend.common.domain.dto.schedule.ScheduleType;
import com.privera.sqm.backend.common.domain.policy.Policy;
import com.privera.sqm.backend.common.domain.schedule.B2bScheduleType;
import com.privera.sqm.backend.common.domain.schedule.ScheduleElementEntity;
import com.privera.sqm.backend.common.domain.schedule.ScheduleEntity;
import com.privera.sqm.backend.common.repo.policy.IPolicyRepository;
import com.privera.sqm.service.schedule.IScheduleChecker;
import com.privera.sqm.service.schedule.IScheduleService;
import com.privera.sqm.service.schedule.ScheduleConfig;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ForkJoinPool;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest
class ScheduleTest {

    /**
     * Hours 9 and 18 bound this element. In j24 this makes 10:00 on a weekday count as inside and
     * 20:00 as outside.
     */
    private static final ScheduleElementDto WORKING_DAYS = new ScheduleElementDto(ScheduleType.WORKING_DAYS, false, 9, 18);
    private static final ScheduleElementDto WEEKENDS = new ScheduleElementDto(ScheduleType.WEEKENDS, false, 10, 20);

    @Autowired private IScheduleService scheduleService;
    @Autowired private IScheduleChecker scheduleChecker;
    @Autowired private ScheduleConfig scheduleConfig;
    @Autowired private IPolicyRepository policyRepository;
    @Autowired private ISqmConversionService conversionService;

    /**
     * Set.of throws on duplicate elements and gives no iteration order. The tests therefore
     * compare element sets, or use containsExactly only on single-element sets.
     */
    private static ScheduleDto schedule(String timeZone, ScheduleElementDto... elements) {
        return ScheduleDto.builder().timeZone(timeZone).elements(Set.of(elements)).build();
    }

    @Test
    void j22_policySchedules() {
        // The policy is saved directly through the repository and deleted again at the end of the
        // test.
        Policy policy = policyRepository.save(Policy.builder().name("schedule-test-" + UUID.randomUUID()).build());
        PolicyScheduleDto created = scheduleService.createOrUpdatePolicySchedule(PolicyScheduleDto.policyScheduleBuilder()
                .scheduleDto(schedule("Europe/Moscow", WORKING_DAYS)).actionType(Constants.ScheduleActionType.ENABLE)
                .policyId(policy.getId()).build(), null);
        assertThat(created.getElements()).containsExactly(WORKING_DAYS);
        assertThat(created.getPolicyId()).isEqualTo(policy.getId());

        // The same policy id turns this call into an update. The time zone, elements and action
        // type are replaced, and the schedule id stays the same.
        PolicyScheduleDto updated = scheduleService.createOrUpdatePolicySchedule(PolicyScheduleDto.policyScheduleBuilder()
                .scheduleDto(schedule("UTC", WEEKENDS)).actionType(Constants.ScheduleActionType.DISABLE)
                .policyId(policy.getId()).build(), null);
        assertThat(updated.getId()).isEqualTo(created.getId());
        // changeDate is excluded from the comparison. Every other field read back by policy id
        // must match the returned update.
        assertThat(scheduleService.getScheduleByPolicyId(policy.getId())).usingRecursiveComparison()
                .ignoringFields("changeDate").isEqualTo(updated);
        ScheduleDto byId = scheduleService.getScheduleById(created.getId());
        assertThat(byId.getElements()).containsExactly(WEEKENDS);
        assertThat(byId.getTimeZone()).isEqualTo("UTC");

        // Delete reports true when it removed a schedule and false when none was left to remove.
        assertThat(scheduleService.deletePolicySchedule(policy.getId())).isTrue();
        assertThat(scheduleService.deletePolicySchedule(policy.getId())).isFalse();
        assertThat(scheduleService.getScheduleByPolicyId(policy.getId())).isNull();
        policyRepository.deleteById(policy.getId());
    }

    /**
     * Builds an active manual B2B schedule in UTC. affilateId and inn vary per call, while nls and
     * serviceId are fixed.
     */
    private static B2bObjectScheduleDto b2b(String affilateId, String inn, ScheduleElementDto element) {
        return B2bObjectScheduleDto.b2bObjectScheduleDtoBuilder().scheduleDto(schedule("UTC", element))
                .affilateId(affilateId).inn(inn).nls("nls").serviceId("service").type(B2bScheduleType.MANUAL)
                .active(true).build();
    }

    @Test
    void j23_b2bObjectSchedules() throws InterruptedException {
        String affilateId = "schedule-test-" + UUID.randomUUID();
        // A second call with the same affilateId and inn updates the existing record. Both the
        // object id and the schedule id stay the same.
        B2bObjectScheduleDto created = scheduleService.createOrUpdateB2bObjectSchedule(b2b(affilateId, "1", WORKING_DAYS), null);
        B2bObjectScheduleDto updated = scheduleService.createOrUpdateB2bObjectSchedule(b2b(affilateId, "1", WEEKENDS), null);
        assertThat(updated.getId()).isEqualTo(created.getId());
        assertThat(updated.getScheduleId()).isEqualTo(created.getScheduleId());
        assertThat(scheduleService.getB2bObjectScheduleById(created.getId()).getElements()).containsExactly(WEEKENDS);
        assertThat(scheduleService.getAllB2bObjectSchedule()).extracting(ScheduleDto::getId).contains(created.getId());
        // Filtering by affilateId alone finds just this record. Adding the non-matching inn "2"
        // finds nothing.
        assertThat(scheduleService.filterB2bObjectSchedule(new B2bObjectScheduleFilter().setAffilateId(affilateId)))
                .extracting(ScheduleDto::getId).containsExactly(created.getId());
        assertThat(scheduleService.filterB2bObjectSchedule(new B2bObjectScheduleFilter().setAffilateId(affilateId).setInn("2")))
                .isEmpty();

        // The batch runs in a two-thread pool and its effect is polled for. It is expected to
        // switch inn "1" back to working days and to add inn "2" with weekends.
        scheduleService.batchUpdateB2bObjectSchedule(List.of(b2b(affilateId, "1", WORKING_DAYS), b2b(affilateId, "2", WEEKENDS)),
                null, new ForkJoinPool(2));
        List<B2bObjectScheduleDto> batch = List.of();
        Set<ScheduleElementDto> expected = Set.of(WORKING_DAYS, WEEKENDS);
        // The loop polls up to 50 times, 100 ms apart (about 5 s in total), until both elements
        // appear. batch starts empty, so at least one query always runs.
        for (int i = 0; i < 50 && !batchElements(batch).equals(expected); i++) {
            Thread.sleep(100);
            batch = scheduleService.filterB2bObjectSchedule(new B2bObjectScheduleFilter().setAffilateId(affilateId));
        }
        assertThat(batch).hasSize(2);
        assertThat(batchElements(batch)).isEqualTo(expected);

        // There must be no default schedule before this point. A default present from other data
        // would fail this check.
        assertThat(scheduleService.getB2bObjectDefaultSchedule()).isNull();
        // The default request has no affilateId or inn and is identified by name. A second call
        // with different elements must update that same default.
        B2bObjectScheduleDto request = b2b(null, null, WORKING_DAYS);
        request.setName(affilateId);
        B2bObjectScheduleDto byDefault = scheduleService.createOrUpdateB2bObjectDefaultSchedule(request, null);
        request.setElements(Set.of(WEEKENDS));
        B2bObjectScheduleDto defaultUpdated = scheduleService.createOrUpdateB2bObjectDefaultSchedule(request, null);
        assertThat(defaultUpdated.getId()).isEqualTo(byDefault.getId());
        assertThat(defaultUpdated.getScheduleId()).isEqualTo(byDefault.getScheduleId());
        assertThat(scheduleService.getB2bObjectDefaultSchedule().getElements()).containsExactly(WEEKENDS);

        // The batch includes the inn "1" record created at the start. Deleting it is why the
        // lookup by created.getId() then returns null.
        for (B2bObjectScheduleDto dto : batch) {
            assertThat(scheduleService.deleteB2bObjectSchedule(dto.getId())).isTrue();
        }
        scheduleService.deleteB2bObjectSchedule(byDefault.getId());
        assertThat(scheduleService.getB2bObjectScheduleById(created.getId())).isNull();
        assertThat(scheduleService.getB2bObjectDefaultSchedule()).isNull();
    }

    /**
     * The creation date must survive an update. The first read allows a one-second tolerance, but
     * after the update the date must equal exactly the value that was read.
     */
    @Test
    void j23_scheduleDatesKeptAcrossUpdates() {
        B2bObjectScheduleDto request = b2b("schedule-test-" + UUID.randomUUID(), "1", WORKING_DAYS);
        request.setTimeZone("Europe/Moscow");
        B2bObjectScheduleDto created = scheduleService.createOrUpdateB2bObjectSchedule(request, null);
        B2bObjectScheduleDto read = scheduleService.getB2bObjectScheduleById(created.getId());
        assertThat(read.getCreationDate()).isCloseTo(created.getCreationDate(), within(1, ChronoUnit.SECONDS));

        read.setElements(Set.of(WEEKENDS));
        // The DTO that was read is sent back as the update, so it carries its own id and creation
        // date.
        scheduleService.createOrUpdateB2bObjectSchedule(read, null);
        assertThat(scheduleService.getB2bObjectScheduleById(created.getId()).getCreationDate())
                .isEqualTo(read.getCreationDate());
        scheduleService.deleteB2bObjectSchedule(created.getId());
    }

    /**
     * An update keyed by affilateId and inn "1" changes only that record. A request with a null
     * inn creates a separate record instead of matching the inn "1" one.
     */
    @Test
    void j23_updateKeepsToItsOwnObject() {
        String affilateId = "schedule-test-" + UUID.randomUUID();
        B2bObjectScheduleDto created = scheduleService.createOrUpdateB2bObjectSchedule(b2b(affilateId, "1", WORKING_DAYS), null);
        B2bObjectScheduleDto moved = b2b(affilateId, "1", WEEKENDS);
        moved.setTimeZone("Europe/Moscow");
        scheduleService.createOrUpdateB2bObjectSchedule(moved, null);
        B2bObjectScheduleDto other = scheduleService.createOrUpdateB2bObjectSchedule(b2b(affilateId, null, WORKING_DAYS), null);
        assertThat(other.getId()).isNotEqualTo(created.getId());
        B2bObjectScheduleDto stored = scheduleService.getB2bObjectScheduleById(created.getId());
        assertThat(stored.getTimeZone()).isEqualTo("Europe/Moscow");
        assertThat(stored.getElements()).containsExactly(WEEKENDS);
        scheduleService.deleteB2bObjectSchedule(created.getId());
        scheduleService.deleteB2bObjectSchedule(other.getId());
    }

    /**
     * Collects the first element of each schedule, since each batch entry has one. Duplicates
     * collapse in the set, so the record count is checked separately.
     */
    private static Set<ScheduleElementDto> batchElements(List<B2bObjectScheduleDto> batch) {
        return batch.stream().map(dto -> dto.getElements().iterator().next()).collect(Collectors.toSet());
    }

    /**
     * Reads the local time in the schedule's own zone and passes the same instant in UTC to the
     * checker. For example, 10:00 in Asia/Yekaterinburg (UTC+5) becomes 05:00 UTC.
     */
    private boolean inside(ScheduleDto schedule, String localTime) {
        ZoneId zone = ZoneId.of(schedule.getTimeZone());
        return scheduleChecker.check(schedule, LocalDateTime.parse(localTime).atZone(zone).withZoneSameInstant(ZoneId.of("UTC")));
    }

    @Test
    void j24_scheduleCheck() throws Exception {
        ScheduleDto workingDays = schedule("Asia/Yekaterinburg", WORKING_DAYS);
        // 3 March 2027 is a Wednesday, so 10:00 falls inside working hours and 20:00 falls
        // outside. 6 March is a Saturday, so it is outside.
        assertThat(inside(workingDays, "2027-03-03T10:00")).isTrue();
        assertThat(inside(workingDays, "2027-03-03T20:00")).isFalse();
        assertThat(inside(workingDays, "2027-03-06T10:00")).isFalse();

        ScheduleDto withExclusion = schedule("Asia/Yekaterinburg", WORKING_DAYS,
                new ScheduleElementDto(ScheduleType.CUSTOM, true, "* * 10 ? * * *"));
        assertThat(inside(withExclusion, "2027-03-03T10:30")).isFalse();
        assertThat(inside(withExclusion, "2027-03-03T11:30")).isTrue();

        ScheduleDto noHolidays = schedule("UTC", new ScheduleElementDto(ScheduleType.WORKING_DAYS_NO_HOLIDAYS, false, 9, 18));
        // 4 and 11 January 2027 are both Mondays. The checker's holiday calendar is expected to
        // cover the first and not the second.
        assertThat(inside(noHolidays, "2027-01-04T10:00")).isFalse();
        assertThat(inside(noHolidays, "2027-01-11T10:00")).isTrue();
        ScheduleDto holidays = schedule("UTC", new ScheduleElementDto(ScheduleType.HOLIDAYS, false, 0, 23));
        // 1 May 2027 is a Saturday that counts as a holiday. 2 May is a Sunday that does not, so a
        // plain weekend is not treated as a holiday here.
        assertThat(inside(holidays, "2027-05-01T10:00")).isTrue();
        assertThat(inside(holidays, "2027-05-02T10:00")).isFalse();

        // The "working_days" template builds an element equal to WORKING_DAYS. The reverse lookup
        // finds it only on an exact match, so an end hour of 17 gives null, and an unknown
        // template name also gives null.
        ScheduleElementDto template = scheduleConfig.buildDtoFromTemplate("working_days");
        assertThat(template).isEqualTo(WORKING_DAYS);
        assertThat(scheduleConfig.getTemplateIdByDto(template).getId()).isEqualTo("WORKING_DAYS");
        assertThat(scheduleConfig.getTemplateIdByDto(new ScheduleElementDto(ScheduleType.WORKING_DAYS, false, 9, 17))).isNull();
        assertThat(scheduleConfig.buildDtoFromTemplate("unknown")).isNull();
    }

    @Test
    void j25_scheduleConversion() {
        // Nanoseconds are dropped so the creation date compares exactly equal after the round
        // trip.
        ZonedDateTime now = ZonedDateTime.now(ZoneId.of("UTC")).withNano(0);
        ScheduleEntity entity = ScheduleEntity.builder().id(3L).name("name").timeZone("UTC").creationDate(now).changeDate(now)
                .elements(Set.of(ScheduleElementEntity.builder().type(ScheduleType.CUSTOM).cronExpression("0 0 12 ? * MON *").build()))
                .build();
        ScheduleDto dto = conversionService.convert(entity, ScheduleDto.class);
        ScheduleElementDto element = dto.getElements().iterator().next();
        // The DTO gains a description generated from the cron expression, while the expression
        // itself is passed through unchanged.
        assertThat(element.getDescription()).isNotBlank();
        assertThat(element.getCronExpression()).isEqualTo("0 0 12 ? * MON *");

        // With the DTO's time zone cleared, the converted entity is expected to fall back to
        // "UTC". Its id and creation date must still be kept.
        dto.setTimeZone(null);
        ScheduleEntity back = conversionService.convert(dto, ScheduleEntity.class);
        assertThat(back.getId()).isEqualTo(3L);
        assertThat(back.getTimeZone()).isEqualTo("UTC");
        assertThat(back.getCreationDate()).isEqualTo(now);
        assertThat(back.getElements()).extracting(ScheduleElementEntity::getCronExpression).containsExactly("0 0 12 ? * MON *");

        List<ScheduleElementDto> days = new ArrayList<>();
        for (String day : List.of("SUN", "MON", "WED")) {
            days.add(ScheduleElementDto.builder().type(ScheduleType.CUSTOM).cronExpression("0 0 12 ? * " + day + " *").build());
        }
        // The comparator orders custom elements by the cron day of week, starting from Monday.
        // SUN, MON and WED therefore come out as MON, WED and SUN.
        days.sort(new ScheduleElementComparator());
        assertThat(days).extracting(ScheduleElementDto::getCronExpression)
                .containsExactly("0 0 12 ? * MON *", "0 0 12 ? * WED *", "0 0 12 ? * SUN *");
    }
}
