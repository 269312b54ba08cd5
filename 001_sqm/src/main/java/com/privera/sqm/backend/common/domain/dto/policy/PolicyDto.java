/*
 * Transfer form of a policy with its condition, threshold, scopes and parent policy ids, plus a
 * group of flags. It can be built through the Lombok builder, the all-field constructor, or the
 * setters.
 */
package com.privera.sqm.backend.common.domain.dto.policy;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.privera.sqm.backend.common.domain.Platform;
import com.privera.sqm.backend.common.domain.dto.DomainIdDto;
import com.privera.sqm.backend.common.domain.policy.Policy;
import com.privera.sqm.backend.common.domain.policy.PolicyScope;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

import java.util.List;
import java.util.Set;

/**
 * The builder and all-args constructor cover only the fields declared here, so the inherited id
 * has to be set afterwards with setId.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class PolicyDto extends DomainIdDto {

    private String name;

    @JsonProperty("policy_type")
    private String policyType;

    @JsonProperty("object_type")
    private Policy.ObjectType objectType;

    @JsonProperty("policy_group")
    private Policy.PolicyGroup policyGroup;

    private String description;

    private Platform platform;

    private Boolean state;

    private Long version;

    /**
     * The primitive booleans here read false when JSON leaves them out, while state is a Boolean
     * and can be null.
     */
    private boolean deleted;

    @JsonProperty("suppression_timeout")
    private Long suppressionTimeout;

    @JsonProperty("notification_template")
    private String notificationTemplate;

    @JsonProperty("channel_suppression")
    private boolean channelSuppression;

    @JsonProperty("topology_suppression")
    private boolean topologySuppression;

    @JsonProperty("test_instance")
    private boolean testInstance;

    private ConditionDto condition;

    private ThresholdDto threshold;

    /**
     * Holds PolicyScope domain objects directly rather than DTOs.
     */
    private List<PolicyScope> scopes;

    /**
     * Parent policies by string id; the set drops duplicate ids.
     */
    @JsonProperty("parent_policies")
    private Set<String> parentPolicies;

    @JsonProperty("has_notification")
    private boolean hasNotification;

    @JsonProperty("has_schedule")
    private boolean hasSchedule;

    @JsonProperty("in_working_hours")
    private boolean inWorkingHours;
}
