/*
 * Turns a stored Policy into a PolicyDto by copying its plain fields, handing condition, threshold
 * and schedule to the shared conversion service, and working out three flags of its own. Scope
 * entries of MRF type are translated from eip MRF ids to sqm MRF ids through the MrfDict lookup.
 * The schedule checker and the policy metadata dictionary are optional beans. Without the checker,
 * every policy is reported as in working hours. Without the metadata dictionary, object type and
 * policy group are left unset.
 */
package com.privera.sqm.backend.common.conversation.converter.policy;

import com.privera.sqm.backend.common.conversation.service.ISqmConversionService;
import com.privera.sqm.backend.common.domain.dto.policy.ConditionDto;
import com.privera.sqm.backend.common.domain.dto.policy.PolicyDto;
import com.privera.sqm.backend.common.domain.dto.policy.ThresholdDto;
import com.privera.sqm.backend.common.domain.dto.schedule.ScheduleDto;
import com.privera.sqm.backend.common.domain.policy.Condition;
import com.privera.sqm.backend.common.domain.policy.Policy;
import com.privera.sqm.backend.common.domain.policy.PolicyScope;
import com.privera.sqm.backend.common.domain.policy.Threshold;
import com.privera.sqm.dictionary.MrfDict;
import com.privera.sqm.dictionary.PolicyMetadataDict;
import com.privera.sqm.dictionary.domain.Mrf;
import com.privera.sqm.service.schedule.IScheduleChecker;
import com.privera.sqm.service.util.PolicyUtil;

import java.time.Instant;
import java.util.List;
import java.util.stream.Collectors;

import javax.validation.constraints.NotNull;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.convert.converter.Converter;
import org.springframework.stereotype.Component;

@Component
public class PolicyConverter implements Converter<Policy, PolicyDto> {
    private final ISqmConversionService conversionService;
    private final MrfDict mrfDict;
    private final IScheduleChecker scheduleChecker;
    private final PolicyMetadataDict policyMetadataDict;

    /**
     * Both the schedule checker and the metadata dictionary use required = false, so either may be
     * null; convert() checks each one before using it.
     */
    public PolicyConverter(@Autowired ISqmConversionService conversionService, @Autowired MrfDict mrfDict,
                           @Autowired(required = false) IScheduleChecker scheduleChecker,
                           @Autowired(required = false) PolicyMetadataDict policyMetadataDict
    ) {
        this.conversionService = conversionService;
        this.mrfDict = mrfDict;
        this.scheduleChecker = scheduleChecker;
        this.policyMetadataDict = policyMetadataDict;
    }

    @Override
    public PolicyDto convert(@NotNull Policy source) {
        PolicyDto target = PolicyDto.builder().build();

        // An unsaved policy has no id, and the DTO id then stays unset; otherwise the numeric id
        // becomes text, for example 42 becomes "42".
        if (source.getId() != null) {
            target.setId(String.valueOf(source.getId()));
        }
        target.setPlatform(source.getPlatform());
        target.setName(source.getName());
        target.setNotificationTemplate(source.getNotificationTemplate());
        target.setPolicyType(source.getPolicyType());
        if (policyMetadataDict != null) {
            target.setObjectType(PolicyUtil.getObjectType(policyMetadataDict.getFunctionsMap(), source.getPolicyType()));
            target.setPolicyGroup(PolicyUtil.getPolicyGroup(policyMetadataDict.getFunctionsMap(), source.getPolicyType()));
        }

        // The condition and threshold are converted only when present, so a missing one is never
        // handed to the conversion service.
        Condition condition = source.getCondition();
        if (condition != null) {
            target.setCondition(conversionService.convert(condition, ConditionDto.class));
        }

        Threshold threshold = source.getThreshold();
        if (threshold != null) {
            target.setThreshold(conversionService.convert(threshold, ThresholdDto.class));
        }

        target.setChannelSuppression(source.isChannelSuppression());
        target.setTopologySuppression(source.isTopologySuppression());
        target.setSuppressionTimeout(source.getSuppressionTimeout());
        target.setState(source.getState());
        target.setVersion(source.getVersion());
        target.setDeleted(source.isDeleted());
        target.setTestInstance(source.isTestInstance());
        target.setDescription(source.getDescription());
        // getScope() is streamed without a null check, so the source must carry a scope list, even
        // an empty one. Entries whose scope type is null are dropped from the DTO.
        List<PolicyScope> scopes = source.getScope().stream().filter(policyScope -> policyScope.getScopeType() != null).map(policyScope -> {
            String value = policyScope.getScope();

            // The value of an MRF scope is an eip MRF id that is mapped to its sqm id. For
            // example, "17" maps to "5" if the dictionary has eip id 17 with sqm id 5. An unknown
            // id or non-numeric text gives a null value, but the entry is still kept.
            if (Policy.ScopeType.MRF.equals(policyScope.getScopeType())) {
                Integer sqmMrfId = convertToSqmMrf(policyScope.getScope());
                if (sqmMrfId != null) {
                    value = sqmMrfId.toString();
                } else {
                    value = null;
                }
            }
            // A new PolicyScope is built, so the source policy's scope objects are not changed.
            return new PolicyScope(value, policyScope.getScopeType(), policyScope.isNegative(), policyScope.getType(),
                policyScope.getOperator(), policyScope.getConjunctionType());
        }).collect(Collectors.toList());


        target.setScopes(scopes);

        // Parent policies are reduced to their ids as strings in a set; with no parents the field
        // is not set.
        if (CollectionUtils.isNotEmpty(source.getParentPolicies())) {
            target.setParentPolicies(source.getParentPolicies().stream().map(d -> String.valueOf(d.getId())).collect(Collectors.toSet()));
        }

        // A policy has a notification if either its extended actions or its base actions are
        // non-empty.
        if (CollectionUtils.isEmpty(source.getExtendedActions()) && CollectionUtils.isEmpty(source.getBaseActions())) {
            target.setHasNotification(false);
        } else {
            target.setHasNotification(true);
        }
        target.setHasSchedule(source.getSchedule() != null);
        // The schedule entity is converted to a ScheduleDto and checked against the current epoch
        // millis. When there is no schedule or no checker bean, the else branch reports true.
        if (target.isHasSchedule() && scheduleChecker != null) {
            ScheduleDto scheduleDto = conversionService.convert(source.getSchedule().getScheduleEntity(), ScheduleDto.class);
            target.setInWorkingHours(scheduleChecker.check(scheduleDto, Instant.now().toEpochMilli()));
        } else {
            target.setInWorkingHours(true);
        }

        return target;
    }

    /**
     * Returns null for null, empty or non-digit text, since isNumeric rejects these, and also for
     * ids missing from the dictionary. A digit string beyond int range, such as "3000000000",
     * passes isNumeric but makes parseInt throw NumberFormatException.
     */
    private Integer convertToSqmMrf(String eipMrf) {
        if (StringUtils.isNumeric(eipMrf)) {
            Mrf mrf = mrfDict.getMrfByEipMrfId().get(Integer.parseInt(eipMrf));
            if (mrf != null) {
                return mrf.getSqmId();
            }
        }
        return null;
    }
}
