/*
 * Builds a Policy from a PolicyDto, undoing the work of PolicyConverter: the text id becomes a
 * Long, and MRF scope values are mapped from sqm ids back to eip MRF ids. As the scopes are
 * copied, MAC-type scope values are also gathered into a list. That list then becomes PolicyMac
 * entities that point back to the new policy. Parent policy ids become stub Policy objects that
 * carry only an id. Condition and threshold go through the shared conversion service.
 */
package com.privera.sqm.backend.common.conversation.converter.policy;

import com.privera.sqm.backend.common.conversation.service.ISqmConversionService;
import com.privera.sqm.backend.common.domain.dto.policy.PolicyDto;
import com.privera.sqm.backend.common.domain.policy.Condition;
import com.privera.sqm.backend.common.domain.policy.Policy;
import com.privera.sqm.backend.common.domain.policy.PolicyMac;
import com.privera.sqm.backend.common.domain.policy.PolicyScope;
import com.privera.sqm.backend.common.domain.policy.Threshold;
import com.privera.sqm.dictionary.MrfDict;
import com.privera.sqm.dictionary.domain.Mrf;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.validation.constraints.NotNull;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.core.convert.converter.Converter;
import org.springframework.stereotype.Component;

@Component
public class PolicyDtoConverter implements Converter<PolicyDto, Policy> {
    private final ISqmConversionService conversionService;
    private final MrfDict mrfDict;

    public PolicyDtoConverter(ISqmConversionService conversionService, MrfDict mrfDict) {
        this.conversionService = conversionService;
        this.mrfDict = mrfDict;
    }

    @Override
    public Policy convert(@NotNull PolicyDto source) {
        Policy target = Policy.builder().build();

        // Long.valueOf throws NumberFormatException for a non-numeric id such as "abc".
        if(source.getId() != null) {
            target.setId(Long.valueOf(source.getId()));
        }
        target.setPlatform(source.getPlatform());
        target.setName(source.getName());

        target.setNotificationTemplate(source.getNotificationTemplate());
        target.setPolicyType(source.getPolicyType());
        // Condition and threshold are passed on without a null check, so a DTO missing either
        // relies on how the conversion service treats null.
        target.setCondition(conversionService.convert(source.getCondition(), Condition.class));
        target.setThreshold(conversionService.convert(source.getThreshold(), Threshold.class));
        target.setChannelSuppression(source.isChannelSuppression());
        target.setSuppressionTimeout(source.getSuppressionTimeout());
        target.setTopologySuppression(source.isTopologySuppression());
        target.setTestInstance(source.isTestInstance());
        target.setDescription(source.getDescription());
        // The state is overwritten only when the DTO has one; otherwise the builder's default on
        // Policy stays.
        if( source.getState() != null) {
            target.setState(source.getState());
        }

        // MAC scope values are gathered here and also kept as normal scope entries below.
        List<String> macStringList = new ArrayList<>();
        List<PolicyScope> scopes = new ArrayList<>();
        if( source.getScopes() != null ) {
            source.getScopes().forEach(scopeEntry -> {

                Policy.ScopeType type = scopeEntry.getScopeType();
                String value = scopeEntry.getScope();
                if (Policy.ScopeType.MAC.equals(type)) {
                    macStringList.add(value);
                }
                // The sqm id is mapped back to its eip MRF id, for example "5" becomes "17".
                // Unlike the forward direction, an unmappable value is kept as it is rather than
                // set to null.
                if (Policy.ScopeType.MRF.equals(type)) {
                    Integer mrf = convertToEipMrf(value);
                    if (mrf != null) {
                        value = String.valueOf(mrf);
                    }
                }

                scopes.add(new PolicyScope(value, scopeEntry.getScopeType(), scopeEntry.isNegative(), scopeEntry.getType(),
                    scopeEntry.getOperator(), scopeEntry.getConjunctionType()));
            });
        }
        target.setScope(scopes);

        // This runs after the scope loop has filled the list. The list is never null here, so the
        // policy always gets a MAC set, which is empty when there are no MAC scopes.
        fillPolicyMacFilterEntry(target, macStringList);

        // Parent ids are converted only if every one of them is numeric. For example, ["3","7"]
        // gives two stubs, but ["3","x"] leaves parent policies unset entirely.
        if (CollectionUtils.isNotEmpty(source.getParentPolicies()) && source.getParentPolicies().stream().allMatch(StringUtils::isNumeric)) {
            target.setParentPolicies(source.getParentPolicies().stream().map(id -> {
                // The stub holds only the id, which is enough to refer to an existing parent
                // policy.
                Policy parentPolicy = Policy.builder().build();
                parentPolicy.setId(Long.parseLong(id));
                return parentPolicy;
            }).collect(Collectors.toSet()));
        }

        return target;
    }

    private void fillPolicyMacFilterEntry(Policy target, List<String> macStringList) {
        if( macStringList != null ) {
            // Each PolicyMac gets a back-reference to the target policy as well as the MAC value.
            target.setMac(macStringList.stream().map(mac -> {
                PolicyMac policyMac = new PolicyMac();
                policyMac.setPolicy(target);
                policyMac.setMac(mac);
                return policyMac;
            }).collect(Collectors.toSet()));
        }
    }

    /**
     * This mirrors the forward lookup through the sqm-id index. It returns null for non-numeric
     * text or unknown ids, and a digit string beyond int range makes parseInt throw.
     */
    private Integer convertToEipMrf(String sqmMrf) {
        if(StringUtils.isNumeric(sqmMrf)) {
            Mrf mrf = mrfDict.getMrfBySqmId().get(Integer.parseInt(sqmMrf));
            if( mrf != null) {
                return mrf.getEipMrfId();
            }
        }
        return null;
    }
}
