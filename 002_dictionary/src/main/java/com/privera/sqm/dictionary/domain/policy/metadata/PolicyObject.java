/*
 * Data holder naming a policy object and listing its functions; each nested function entry carries
 * boolean feature flags, unit strings, a default duration and its own parameter, count-parameter
 * and scope lists, all with Lombok-generated accessors.
 */
package com.privera.sqm.dictionary.domain.policy.metadata;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class PolicyObject {

    private String objectName;

    private List<DictPolicyFunction> functions;

    /**
     * Lombok's all-args constructor takes fields in declaration order, so adding or reordering
     * fields changes every positional constructor call.
     */
    @Data
    @NoArgsConstructor
    @AllArgsConstructor
    public static class DictPolicyFunction {

        private String functionName;

        private String group;

        /**
         * Lombok gives primitive boolean fields isX getters, such as isChannelSuppression(),
         * instead of getX.
         */
        private boolean channelSuppression;

        private boolean topologySuppression;

        private boolean hierarchySuppression;

        private boolean threshold;

        private String thresholdUnit;

        private boolean threshold1;

        private String threshold1Unit;

        private boolean duration;

        private boolean conditionDuration;

        private boolean conditionDirection;

        private boolean variedCeaseCondition;

        private long defaultDuration;

        private String conditionKey;

        private List<String> availableParameters;
        private List<String> availableCountParameters;
        private boolean countCondition;
        private boolean countThreshold;

        private String platform;

        private List<PolicyParameter> parameters;
        private List<PolicyParameter> countParameters;

        private List<String> availableScopes;
        private List<PolicyScopeMetadata> scopes;

        private String objectTemplate;

        private String objectName;

    }
}
