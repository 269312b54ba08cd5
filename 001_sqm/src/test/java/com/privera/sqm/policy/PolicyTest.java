/*
 * Tests policy, action, alert and notification handling: DTO/entity conversions through the
 * conversion service, persistence and derived queries on the policy, action and audit
 * repositories, the alert converters and row mappers, JSON round trips of messages, and filtering
 * predicates. Tests that write rows use random names from unique(). The tests marked
 * @Transactional are rolled back by the Spring test framework when they end, while the others
 * leave their rows behind. PolicyUtil's parent walk is checked on unsaved policies whose ids are
 * set by hand.
 */
package com.privera.sqm.policy;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.privera.sqm.alert.data.model.AlertHistoryMessage;
import com.privera.sqm.alert.data.model.AlertProperties;
import com.privera.sqm.alert.data.model.ExtendedSimpleAlertRowMapper;
import com.privera.sqm.alert.data.model.SimpleAlert;
import com.privera.sqm.alert.data.model.SimpleAlertRowMapper;
import com.privera.sqm.backend.common.conversation.converter.alerts.AlertConverter;
import com.privera.sqm.backend.common.conversation.converter.alerts.ShortAlertConverter;
import com.privera.sqm.backend.common.conversation.service.ISqmConversionService;
import com.privera.sqm.backend.common.domain.Platform;
import com.privera.sqm.backend.common.domain.User;
import com.privera.sqm.backend.common.domain.UserGroup;
import com.privera.sqm.backend.common.domain.audit.entity.PolicyAudit;
import com.privera.sqm.backend.common.domain.dto.alert.AlertDto;
import com.privera.sqm.backend.common.domain.dto.alert.ShortAlertDto;
import com.privera.sqm.backend.common.domain.audit.scheme.AuditSchemeType;
import com.privera.sqm.backend.common.domain.audit.scheme.AuditSchemeVersion;
import com.privera.sqm.backend.common.domain.dto.policy.ActionDto;
import com.privera.sqm.backend.common.domain.dto.policy.ActionDto.ActionParameter;
import com.privera.sqm.backend.common.domain.dto.policy.ConditionCaseDto;
import com.privera.sqm.backend.common.domain.dto.policy.ConditionDto;
import com.privera.sqm.backend.common.domain.dto.policy.PolicyDto;
import com.privera.sqm.backend.common.domain.dto.policy.ThresholdDto;
import com.privera.sqm.backend.common.domain.dto.policy.macro.MacroReplacementDto;
import com.privera.sqm.backend.common.domain.dto.schedule.ScheduleType;
import com.privera.sqm.backend.common.domain.kpi.kqi.constructor.condition.Condition;
import com.privera.sqm.backend.common.domain.kpi.kqi.constructor.condition.ConnectionType;
import com.privera.sqm.backend.common.domain.kpi.kqi.constructor.condition.LogicalConditionType;
import com.privera.sqm.backend.common.domain.kpi.kqi.constructor.configuration.Predicate;
import com.privera.sqm.backend.common.domain.policy.Action;
import com.privera.sqm.backend.common.domain.policy.ActionExtended;
import com.privera.sqm.backend.common.domain.policy.IAction;
import com.privera.sqm.backend.common.domain.policy.Policy;
import com.privera.sqm.backend.common.domain.policy.PolicyMac;
import com.privera.sqm.backend.common.domain.policy.PolicyScope;
import com.privera.sqm.backend.common.domain.policy.Threshold;
import com.privera.sqm.backend.common.domain.policy.filtering.FilterConverter;
import com.privera.sqm.backend.common.domain.policy.filtering.FilteringCondition;
import com.privera.sqm.backend.common.domain.policy.filtering.FilteringLogicalCondition;
import com.privera.sqm.backend.common.domain.policy.filtering.FilteringLogicalConditionConverter;
import com.privera.sqm.backend.common.domain.policy.filtering.FilteringPredicate;
import com.privera.sqm.backend.common.domain.schedule.PolicyScheduleEntity;
import com.privera.sqm.backend.common.domain.schedule.ScheduleElementEntity;
import com.privera.sqm.backend.common.domain.schedule.ScheduleEntity;
import com.privera.sqm.backend.common.repo.IUserGroupRepository;
import com.privera.sqm.backend.common.repo.IUserRepository;
import com.privera.sqm.backend.common.repo.audit.IAuditSchemeVersionRepository;
import com.privera.sqm.backend.common.repo.audit.IPolicyAuditRepository;
import com.privera.sqm.backend.common.repo.policy.IActionRepository;
import com.privera.sqm.backend.common.repo.policy.IExtendedActionRepository;
import com.privera.sqm.backend.common.repo.policy.IPolicyRepository;
import com.privera.sqm.backend.common.util.AlertTextMacroFormatter;
import com.privera.sqm.dictionary.MacroDict;
import com.privera.sqm.exception.exceptions.PolicyLoopException;
import com.privera.sqm.notifications.data.model.CrmAlertNotification;
import com.privera.sqm.notifications.data.model.Notification;
import com.privera.sqm.notifications.data.model.NotificationResponse;
import com.privera.sqm.notifications.data.model.ktp.KtpAlertNotification;
import com.privera.sqm.service.util.PolicyUtil;

import java.math.BigInteger;
import java.sql.Array;
import java.sql.ResultSet;
import java.time.LocalDateTime;
import java.time.ZonedDateTime;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.transaction.annotation.Transactional;

@SpringBootTest
class PolicyTest {

    @Autowired private ISqmConversionService conversionService;
    @Autowired private ObjectMapper objectMapper;
    @Autowired private IPolicyRepository policyRepository;
    @Autowired private IActionRepository actionRepository;
    @Autowired private IExtendedActionRepository extendedActionRepository;
    @Autowired private IUserRepository userRepository;
    @Autowired private IUserGroupRepository userGroupRepository;
    @Autowired private IPolicyAuditRepository policyAuditRepository;
    @Autowired private IAuditSchemeVersionRepository auditSchemeVersionRepository;
    @Autowired private MacroDict macroDict;
    @Autowired private ShortAlertConverter shortAlertConverter;
    @Autowired private AlertConverter alertConverter;

    /**
     * A UUID suffix keeps names from different runs and tests apart in the shared database.
     */
    private static String unique() {
        return "policy-test-" + UUID.randomUUID();
    }

    /**
     * Converts a policy DTO to an entity and back, and checks scope mapping, parent ids, the
     * values derived from the policy type, and how a schedule affects the working-hours flag.
     */
    @Test
    void j14_policyConversion() {
        PolicyDto dto = PolicyDto.builder().name(unique()).policyType("OTT_BUFFERING").platform(Platform.B2C)
                .scopes(List.of(new PolicyScope("1", Policy.ScopeType.MRF, false),
                        new PolicyScope("aa:bb", Policy.ScopeType.MAC, true)))
                .parentPolicies(Set.of("7")).build();

        // The MRF scope "1" is expected as "101" in the entity; the MAC scope is also copied into
        // the mac list, and the parent id string becomes a Policy holding only that id.
        Policy policy = conversionService.convert(dto, Policy.class);
        assertThat(policy.getScope()).extracting(PolicyScope::getScope).containsExactly("101", "aa:bb");
        assertThat(policy.getMac()).extracting(PolicyMac::getMac).containsExactly("aa:bb");
        assertThat(policy.getParentPolicies()).extracting(Policy::getId).containsExactly(7L);

        PolicyDto back = conversionService.convert(policy, PolicyDto.class);
        assertThat(back.getScopes()).extracting(PolicyScope::getScope).containsExactly("1", "aa:bb");
        assertThat(back.getParentPolicies()).containsExactly("7");
        // The object type and group are expected to be derived from the policy type OTT_BUFFERING.
        assertThat(back.getObjectType()).isEqualTo(Policy.ObjectType.OTT);
        assertThat(back.getPolicyGroup()).isEqualTo(Policy.PolicyGroup.AGGREGATED);
        // With no schedule, the policy is reported as within working hours.
        assertThat(back.isHasSchedule()).isFalse();
        assertThat(back.isInWorkingHours()).isTrue();

        dto.setParentPolicies(Set.of("7", "x"));
        // A single non-numeric id among the parent ids makes the whole parent set null instead of
        // only dropping that entry.
        assertThat(conversionService.convert(dto, Policy.class).getParentPolicies()).isNull();

        ZonedDateTime now = ZonedDateTime.now();
        // The cron expression matches every second and the element is an exclusion, so the
        // schedule excludes every moment and the policy cannot be within working hours.
        ScheduleEntity never = ScheduleEntity.builder().name(unique()).timeZone("UTC").creationDate(now).changeDate(now)
                .elements(Set.of(ScheduleElementEntity.builder().type(ScheduleType.CUSTOM).exclusion(true)
                        .cronExpression("* * * ? * * *").build())).build();
        policy.setSchedule(PolicyScheduleEntity.builder().scheduleEntity(never).build());
        back = conversionService.convert(policy, PolicyDto.class);
        assertThat(back.isHasSchedule()).isTrue();
        assertThat(back.isInWorkingHours()).isFalse();
    }

    /**
     * Checks that a converted policy can be saved, that an id in the DTO makes the next save
     * update that row, and that the parent link survives the update.
     */
    @Test
    void j14_convertedPolicySavesAndUpdates() {
        Policy parent = policyRepository.save(Policy.builder().name(unique()).platform(Platform.B2C).build());
        PolicyDto dto = PolicyDto.builder().name(unique()).platform(Platform.B2C)
                .scopes(List.of(new PolicyScope("aa:bb", Policy.ScopeType.MAC, false)))
                .parentPolicies(Set.of(parent.getId().toString())).build();
        Policy policy = policyRepository.save(conversionService.convert(dto, Policy.class));
        // Saving the returned policy and the parent a second time must complete without an
        // exception.
        policyRepository.save(policy);
        policyRepository.save(parent);

        dto.setId(policy.getId().toString());
        dto.setName(unique());
        // The DTO now carries the saved id, so the save must keep that id instead of inserting a
        // new row.
        assertThat(policyRepository.save(conversionService.convert(dto, Policy.class)).getId()).isEqualTo(policy.getId());
        // Exactly one child with the new name means the update replaced the old values and kept
        // the parent link.
        assertThat(policyRepository.findAllByParentPoliciesId(parent.getId())).extracting(Policy::getName)
                .containsExactly(dto.getName());
    }

    /**
     * Round-trips a condition and a threshold and converts email, SMS, AV and KTP actions; the
     * user, group and actions it saves are rolled back at the end.
     */
    @Test
    @Transactional
    void j15_conditionThresholdActions() {
        Predicate predicate = Predicate.builder().condition(Condition.builder().leftValues(List.of("mrf"))
                .rightValues(List.of("1+1%")).logicalCondition(LogicalConditionType.EQ).build()).build();
        ConditionDto conditionDto = new ConditionDto();
        // Only the rise case is given: an OR of two copies of the predicate with 300 as the second
        // argument. The remaining arguments are null, so no cease condition is expected.
        conditionDto.setCondition(new ConditionCaseDto(
                Predicate.builder().predicates(List.of(predicate, predicate)).connectionType(ConnectionType.OR).build(),
                300L, null, null, null, null));
        com.privera.sqm.backend.common.domain.policy.Condition condition =
                conversionService.convert(conditionDto, com.privera.sqm.backend.common.domain.policy.Condition.class);
        assertThat(condition.getCeaseCondition()).isNull();
        assertThat(conversionService.convert(condition, ConditionDto.class)).isEqualTo(conditionDto);

        ThresholdDto thresholdDto = new ThresholdDto(1, 2, 3, 4, 5, 6,
                com.privera.sqm.backend.common.domain.policy.ConnectionType.AND, null);
        Threshold threshold = conversionService.convert(thresholdDto, Threshold.class);
        // The fifth constructor argument is expected to land in ceaseValue1.
        assertThat(threshold.getCeaseValue1()).isEqualTo(5);
        assertThat(conversionService.convert(threshold, ThresholdDto.class)).isEqualTo(thresholdDto);

        User user = new User();
        user.setLogin(unique());
        user.setPlatform(Platform.B2C);
        user = userRepository.save(user);
        UserGroup group = new UserGroup();
        group.setName(unique());
        group = userGroupRepository.save(group);
        // Each action gets the same three parameters: one user id, one group id and one email
        // address.
        for (Action.ActionType type : List.of(Action.ActionType.EMAIL, Action.ActionType.SMS, Action.ActionType.AV)) {
            ActionDto dto = actionDto(type, new ActionParameter("users", List.of(user.getId().toString())),
                    new ActionParameter("group", List.of(group.getId().toString())),
                    new ActionParameter("emails", List.of("a@b.c")));
            // The service returns an IAction; for these three types it is cast to Action and saved
            // through the plain action repository.
            Action action = actionRepository.save((Action) conversionService.convert(dto, IAction.class));
            ActionDto back = conversionService.convert(action, ActionDto.class);
            assertThat(back.getAdapterId()).isEqualTo(type);
            // The number of leading parameters that must survive the round trip: EMAIL keeps all
            // 3, SMS keeps users and group (2), and AV keeps none. subList(0, 0) is empty, so for
            // AV the check always passes.
            int kept = type == Action.ActionType.EMAIL ? 3 : type == Action.ActionType.SMS ? 2 : 0;
            assertThat(back.getParameters()).containsAll(dto.getParameters().subList(0, kept));
        }

        // KTP converts to ActionExtended, whose parameters are one JSON string; the single-element
        // list for ecoId is expected there as a plain string value.
        ActionDto ktp = actionDto(Action.ActionType.KTP, new ActionParameter("ecoId", List.of("42")));
        ActionExtended extended = (ActionExtended) conversionService.convert(ktp, IAction.class);
        assertThat(extended.getParameters()).isEqualTo("{\"ecoId\":\"42\"}");
        ActionDto back = conversionService.convert(extendedActionRepository.save(extended), ActionDto.class);
        assertThat(back.getAdapterId()).isEqualTo(Action.ActionType.KTP);
        // Reading the saved extended action back must rebuild the original parameter list.
        assertThat(back.getParameters()).isEqualTo(ktp.getParameters());
    }

    /**
     * An email action with empty user and group lists and no emails parameter is expected to come
     * back with an emails parameter holding an empty list.
     */
    @Test
    void j15_emailActionToUsersOnly() {
        ActionDto dto = actionDto(Action.ActionType.EMAIL, new ActionParameter("users", List.of()),
                new ActionParameter("group", List.of()));
        Action action = actionRepository.save((Action) conversionService.convert(dto, IAction.class));
        ActionDto back = conversionService.convert(action, ActionDto.class);
        assertThat(back.getParameters()).contains(new ActionParameter("emails", List.of()));
    }

    /**
     * Checks that an AV action's name is stored and that its filtering predicate reads back equal
     * when the action is found by that name.
     */
    @Test
    void j15_avActionKeepsNameAndFilter() {
        ActionDto dto = actionDto(Action.ActionType.AV);
        dto.setName(unique());
        dto.setFilteringPredicate(new FilteringPredicate(null,
                new FilteringCondition("MRF", "1", null, FilteringLogicalCondition.EQ), null));
        actionRepository.save((Action) conversionService.convert(dto, IAction.class));
        assertThat(actionRepository.findByName(dto.getName()).getFilteringPredicate()).isEqualTo(dto.getFilteringPredicate());
    }

    /**
     * Builds an unsaved action DTO with a fixed instance id and the given parameters in order,
     * held in an immutable list.
     */
    private static ActionDto actionDto(Action.ActionType type, ActionParameter... parameters) {
        ActionDto dto = new ActionDto();
        dto.setAdapterId(type);
        dto.setInstanceId("instance");
        dto.setParameters(List.of(parameters));
        return dto;
    }

    /**
     * Saves a policy with a condition, a threshold, one base action and one parent, runs each
     * derived query against it, and then checks PolicyUtil's parent walk and loop detection on
     * unsaved policies.
     */
    @Test
    @Transactional
    void j16_policyStorage() {
        Action action = new Action();
        action.setName(unique());
        action.setType(Action.ActionType.EMAIL);
        // The action is never saved directly; finding it by name below relies on the policy save
        // storing it.
        action.setAdditionalTargets(new String[] {"a@b.c"});
        Policy parent = policyRepository.save(Policy.builder().name(unique()).platform(Platform.B2B).build());
        Policy policy = Policy.builder().name(unique()).platform(Platform.B2B)
                .condition(new com.privera.sqm.backend.common.domain.policy.Condition())
                .threshold(new Threshold()).baseActions(Set.of(action)).parentPolicies(Set.of(parent)).build();
        policy.getThreshold().setRiseDuration(1);
        policy.getThreshold().setCeaseDuration(1);
        // Flushes now, so the queries below run against rows already written within this
        // rolled-back transaction.
        policy = policyRepository.saveAndFlush(policy);

        assertThat(policyRepository.findById(policy.getId()).get().getBaseActions()).extracting(Action::getName)
                .containsExactly(action.getName());
        assertThat(policyRepository.findByNameAndPlatformIn(policy.getName(), List.of(Platform.B2B))).isEqualTo(policy);
        assertThat(policyRepository.findByPlatformIn(List.of(Platform.B2B))).contains(policy, parent);
        assertThat(policyRepository.findByDeletedAndPlatformIn(false, List.of(Platform.B2B))).contains(policy);
        assertThat(policyRepository.findAllByIdIn(Set.of(policy.getId()))).containsExactly(policy);
        assertThat(policyRepository.findAllByParentPoliciesId(parent.getId())).containsExactly(policy);
        // The condition and threshold get their ids from the policy save, so these lookups confirm
        // both were stored with it.
        assertThat(policyRepository.findByConditionId(policy.getCondition().getId())).isEqualTo(policy);
        assertThat(policyRepository.findByThresholdId(policy.getThreshold().getId())).isEqualTo(policy);
        assertThat(actionRepository.findByName(action.getName()).getAdditionalTargets()).containsExactly("a@b.c");

        Policy a = policyWithId(1L);
        Policy b = policyWithId(2L);
        Policy c = policyWithId(3L);
        a.setParentPolicies(Set.of(b));
        b.setParentPolicies(Set.of(c));
        // a's parents are b and, through b, c.
        assertThat(PolicyUtil.getAllParents(a)).containsExactlyInAnyOrder(b, c);
        c.setParentPolicies(Set.of(a));
        // Pointing c back at a closes a loop, which must be reported with PolicyLoopException.
        assertThatThrownBy(() -> PolicyUtil.getAllParents(a)).isInstanceOf(PolicyLoopException.class);
    }

    /**
     * Saves one policy with two SMS actions and three MRF scopes and checks that each list query
     * returns it once with three scopes; one scope per action–scope pair would show six.
     */
    @Test
    void j16_policyListsHoldEachScopeOnce() {
        Set<Action> actions = new HashSet<>();
        for (int i = 0; i < 2; i++) {
            Action action = new Action();
            action.setName(unique());
            action.setType(Action.ActionType.SMS);
            actions.add(action);
        }
        Long id = policyRepository.save(Policy.builder().name(unique()).platform(Platform.B2B).baseActions(actions)
                .scope(List.of(new PolicyScope("1", Policy.ScopeType.MRF, false),
                        new PolicyScope("2", Policy.ScopeType.MRF, false),
                        new PolicyScope("3", Policy.ScopeType.MRF, false))).build()).getId();

        assertThat(policyRepository.findByPlatformIn(List.of(Platform.B2B))).filteredOn(p -> p.getId().equals(id))
                .singleElement().satisfies(p -> assertThat(p.getScope()).hasSize(3));
        assertThat(policyRepository.findByDeletedAndPlatformIn(false, List.of(Platform.B2B)))
                .filteredOn(p -> p.getId().equals(id)).singleElement().satisfies(p -> assertThat(p.getScope()).hasSize(3));
        // findAllByIdIn must also return the scopes in their saved order.
        assertThat(policyRepository.findAllByIdIn(Set.of(id))).singleElement()
                .satisfies(p -> assertThat(p.getScope()).extracting(PolicyScope::getScope).containsExactly("1", "2", "3"));
    }

    private static Policy policyWithId(Long id) {
        Policy policy = Policy.builder().name("p" + id).build();
        policy.setId(id);
        return policy;
    }

    /**
     * Rolled back at the end, so these audit rows and the scheme version do not persist.
     */
    @Test
    @Transactional
    void j17_policyAudit() {
        // nanoTime serves as an audit id that is unlikely to clash with existing rows.
        long id = System.nanoTime();
        policyAuditRepository.save(new PolicyAudit(id, 1L));
        policyAuditRepository.save(new PolicyAudit(id, 2L));
        assertThat(policyAuditRepository.findByIdAndVersion(id, 2L)).isEqualTo(new PolicyAudit(id, 2L));
        // A version that was never saved gives null, not an exception.
        assertThat(policyAuditRepository.findByIdAndVersion(id, 3L)).isNull();

        auditSchemeVersionRepository.save(new AuditSchemeVersion(AuditSchemeType.POLICY, 5L));
        assertThat(auditSchemeVersionRepository.findById(AuditSchemeType.POLICY).get().getVersion()).isEqualTo(5L);
    }

    /**
     * Converts one alert into the short and full DTOs, then changes its properties to cover a
     * custom policy type, a missing end date and a source text with a macro.
     */
    @Test
    void j18_alertDtos() {
        AlertProperties properties = new AlertProperties();
        properties.put(AlertProperties.AlertPropertiesKeys.POLICY_OBJECT_TYPE, "STB");
        properties.put(AlertProperties.AlertPropertiesKeys.POLICY_TYPE, "STB_NO_SIGNAL");
        properties.put(AlertProperties.AlertPropertiesKeys.MAC, "aa:bb");
        properties.put(AlertProperties.AlertPropertiesKeys.VIP, "1");
        properties.put(AlertProperties.AlertPropertiesKeys.SUPPRESSION_STATUS, "SUPPRESSED");
        properties.put(AlertProperties.AlertPropertiesKeys.NOTIFICATION_CRM, "SUCCESS");
        properties.put(AlertProperties.AlertPropertiesKeys.POLICY_TEXT_TEMPLATE, "Alert on ${MAC} ${UNKNOWN}");
        SimpleAlert alert = SimpleAlert.builder().id("alert-3").startDate(1000L).endDate(61000L).policyId(5L)
                .alertProperties(properties).build();

        ShortAlertDto dto = shortAlertConverter.convert(alert);
        // End 61000 minus start 1000 gives a duration of 60000 ms, and the end date is 61000 ms,
        // that is one minute and one second, after the epoch.
        assertThat(dto.getDuration()).isEqualTo(60000L);
        assertThat(dto.getEndDate()).isEqualTo(LocalDateTime.of(1970, 1, 1, 0, 1, 1));
        // The object text is the object type and the MAC joined by a space.
        assertThat(dto.getObject()).isEqualTo("STB aa:bb");
        assertThat(dto.getPolicyType()).isEqualTo(Policy.PolicyType.STB_NO_SIGNAL);
        // VIP "1" is read as true, and the suppression status SUPPRESSED as suppressed.
        assertThat(dto.getVip()).isTrue();
        assertThat(dto.isSuppressed()).isTrue();
        assertThat(dto.getNotificationStatus()).isEqualTo("SUCCESS");

        AlertDto full = alertConverter.convert(alert);
        // Known macros are replaced from the alert properties, while ${UNKNOWN} has no property
        // and stays as written.
        assertThat(full.getNotificationText()).isEqualTo("Alert on aa:bb ${UNKNOWN}");
        // The CRM notification property becomes one notification state for the CRM action type.
        assertThat(full.getNotified()).containsExactly(new ShortAlertDto.NotificationState(
                Action.ActionType.CRM, NotificationResponse.NotificationStatus.SUCCESS));

        properties.put(AlertProperties.AlertPropertiesKeys.POLICY_TYPE, "MY_FUNCTION");
        properties.put(AlertProperties.AlertPropertiesKeys.POLICY_OBJECT_TYPE, "CUSTOM");
        // With no end date, the duration is expected to exceed 60000 ms while the end date stays
        // null.
        alert.setEndDate(null);
        alert.setSource("source ${MAC}");
        dto = shortAlertConverter.convert(alert);
        assertThat(dto.getEndDate()).isNull();
        assertThat(dto.getDuration()).isGreaterThan(60000L);
        // A policy type with no matching constant, paired with object type CUSTOM, is expected to
        // map to PolicyType.CUSTOM.
        assertThat(dto.getPolicyType()).isEqualTo(Policy.PolicyType.CUSTOM);
        // Once a source is set, the object text is the source with its macros replaced instead of
        // the type-and-MAC text.
        assertThat(dto.getObject()).isEqualTo("source aa:bb");
        assertThat(AlertTextMacroFormatter.formatTextWithAlertsMacro(null, properties)).isNull();
    }

    @Test
    void j18_alertWithoutPolicy() {
        SimpleAlert alert = SimpleAlert.builder().id("alert-4").startDate(1000L).alertProperties(new AlertProperties())
                .build();
        // An alert without a policy id must report null, not zero.
        assertThat(shortAlertConverter.convert(alert).getPolicyId()).isNull();
    }

    /**
     * Maps a mocked JDBC row into a SimpleAlert, checks the array, enum and JSON columns and the
     * fallbacks, then serializes an AlertHistoryMessage.
     */
    @Test
    void j19_alertRowsAndProperties() throws Exception {
        ResultSet rs = mock(ResultSet.class);
        Array parents = mock(Array.class);
        // The parent ids arrive as a SQL array of BigInteger and are expected back as Long values.
        when(parents.getArray()).thenReturn(new BigInteger[] {BigInteger.ONE, BigInteger.TWO});
        when(rs.getArray("allParentsPolicies")).thenReturn(parents);
        when(rs.getString("alertProperties")).thenReturn("{\"MAC\":\"aa:bb\"}");
        when(rs.getString("id")).thenReturn("alert-1");
        when(rs.getLong("alertStartTimestamp")).thenReturn(1000L);
        when(rs.getLong("policyId")).thenReturn(5L);
        when(rs.getString("policyGroup")).thenReturn("AGGREGATED");
        when(rs.getString("platform")).thenReturn("B2B");
        when(rs.getString("affiliateId")).thenReturn("50");

        SimpleAlert alert = new SimpleAlertRowMapper().mapRow(rs, 0);
        assertThat(alert.getAllParentsPolicies()).containsExactlyInAnyOrder(1L, 2L);
        // No end timestamp column is stubbed, and the mapper is expected to leave the end date
        // null.
        assertThat(alert.getEndDate()).isNull();
        assertThat(alert.getPolicyId()).isEqualTo(5L);
        assertThat(alert.getPolicyGroup()).isEqualTo(Policy.PolicyGroup.AGGREGATED);
        assertThat(alert.getPlatform()).isEqualTo(Platform.B2B);
        assertThat(alert.getAlertProperties().findProperty(AlertProperties.AlertPropertiesKeys.MAC)).isEqualTo("aa:bb");
        // The plain mapper leaves the region empty; the extended mapper fills it from affiliateId.
        assertThat(alert.getRegionId()).isNull();
        assertThat(new ExtendedSimpleAlertRowMapper().mapRow(rs, 0).getRegionId()).isEqualTo("50");
        when(rs.getString("policyGroup")).thenReturn("unknown");
        // A policy group string with no matching constant falls back to SIMPLE.
        assertThat(new SimpleAlertRowMapper().mapRow(rs, 0).getPolicyGroup()).isEqualTo(Policy.PolicyGroup.SIMPLE);

        AlertHistoryMessage message = AlertHistoryMessage.builder().policyId(5L)
                .alertProperties(alert.getAlertProperties()).build();
        String json = objectMapper.writeValueAsString(message);
        // The properties are written as a JSON string inside the message rather than as a nested
        // object, and the message must still read back equal.
        assertThat(objectMapper.readTree(json).get("alertProperties").isTextual()).isTrue();
        assertThat(objectMapper.readValue(json, AlertHistoryMessage.class)).isEqualTo(message);
    }

    /**
     * Each notification subtype is written to JSON and read back through the base type
     * Notification, and the result must equal the original.
     */
    @Test
    void j20_notificationMessages() throws Exception {
        AlertProperties properties = new AlertProperties();
        properties.put(AlertProperties.AlertPropertiesKeys.NLS, "123");
        SimpleAlert alert = SimpleAlert.builder().id("alert-2").startDate(1000L).alertProperties(properties).build();
        ActionExtended action = new ActionExtended();
        action.setInstance("crm");
        // The CRM action's parameters are a JSON string, the form ActionExtended stores them in.
        action.setParameters("{\"Type1Id\":\"t1\"}");

        for (Notification notification : List.of(new CrmAlertNotification(alert, action, true),
                new KtpAlertNotification(alert, "ktp", Map.of("ecoId", "e1")))) {
            String json = objectMapper.writeValueAsString(notification);
            assertThat(objectMapper.readValue(json, Notification.class)).isEqualTo(notification);
        }
    }

    /**
     * Checks the comparison functions for single conditions, the column converter on a nested AND
     * tree, and the operators the macro dictionary offers for DURATION.
     */
    @Test
    void j21_filteringPredicates() {
        FilteringPredicate leaf = new FilteringPredicate(null,
                new FilteringCondition("MRF", "1", null, FilteringLogicalCondition.EQ), null);
        FilteringPredicate tree = new FilteringPredicate(List.of(leaf, new FilteringPredicate(null,
                new FilteringCondition("DURATION", "10", null, FilteringLogicalCondition.GT), null)),
                null, com.privera.sqm.backend.common.domain.policy.ConnectionType.AND);
        assertThat(FilteringLogicalConditionConverter.getFunction(leaf.getCondition().getCondition())
                .apply("1", leaf.getCondition().getRightArgument())).isTrue();
        // GT compares the first argument with the second, and 5 > 10 is false.
        assertThat(FilteringLogicalConditionConverter.getFunction(FilteringLogicalCondition.GT).apply(5, 10)).isFalse();
        // "2" is in the list, so NOT_IN_LIST gives false.
        assertThat(FilteringLogicalConditionConverter.getFunction(FilteringLogicalCondition.NOT_IN_LIST)
                .apply("2", List.of("1", "2"))).isFalse();

        FilterConverter converter = new FilterConverter();
        // The tree must survive conversion to the column value and back, and null maps to null.
        String json = converter.convertToDatabaseColumn(tree);
        assertThat(converter.convertToEntityAttribute(json)).isEqualTo(tree);
        assertThat(converter.convertToDatabaseColumn(null)).isNull();

        MacroReplacementDto duration = conversionService.convert(macroDict.getMacroByKey().get("DURATION"),
                MacroReplacementDto.class);
        assertThat(duration.getType()).isEqualTo("NUMBER");
        // DURATION is expected as a NUMBER macro offering only GT and LT, in that order.
        assertThat(duration.getOperators()).containsExactly(FilteringLogicalCondition.GT, FilteringLogicalCondition.LT);
    }

    /**
     * Stores a three-condition AND filter with 100-character values on both a plain and an
     * extended action, so the serialized filter runs to several hundred characters, and each must
     * read back equal.
     */
    @Test
    void j21_longFiltersStored() {
        FilteringPredicate predicate = new FilteringPredicate(List.of("MRF", "REGION", "DURATION").stream()
                .map(key -> new FilteringPredicate(null, new FilteringCondition(key, "v".repeat(100), null,
                        FilteringLogicalCondition.EQ), null)).collect(Collectors.toList()),
                null, com.privera.sqm.backend.common.domain.policy.ConnectionType.AND);
        Action action = new Action();
        action.setName(unique());
        action.setType(Action.ActionType.EMAIL);
        action.setFilteringPredicate(predicate);
        actionRepository.save(action);
        ActionExtended extended = new ActionExtended();
        extended.setName(unique());
        extended.setType(Action.ActionType.CRM);
        extended.setInstance("crm");
        extended.setFilteringPredicate(predicate);
        // The extended action is saved through its own repository and looked up by id, while the
        // plain one is found by name.
        Long id = extendedActionRepository.save(extended).getId();

        assertThat(actionRepository.findByName(action.getName()).getFilteringPredicate()).isEqualTo(predicate);
        assertThat(extendedActionRepository.findById(id).get().getFilteringPredicate()).isEqualTo(predicate);
    }
}
