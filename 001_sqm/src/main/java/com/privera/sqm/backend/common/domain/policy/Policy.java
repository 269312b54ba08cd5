/*
 * JPA entity for an alert policy in sqm_policy: its type name, platform, on/off state, suppression
 * settings, notification template, an owned condition and threshold, an ordered scope, parent
 * policies, linked actions, a schedule and MAC addresses. The condition, threshold and MAC rows
 * are saved and deleted with the policy, while actions are persisted and merged with it but
 * deleting a policy does not cascade to them. All associations are left out of equality, and all
 * but condition and threshold out of toString, so comparing or printing a policy does not walk
 * related rows.
 */
package com.privera.sqm.backend.common.domain.policy;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.privera.sqm.backend.common.domain.DomainId;
import com.privera.sqm.backend.common.domain.Platform;
import com.privera.sqm.backend.common.domain.schedule.PolicyScheduleEntity;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.CollectionTable;
import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.OrderColumn;
import javax.persistence.Table;
import javax.persistence.Version;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@Entity
@Table(name = "sqm_policy")
public class Policy extends DomainId implements Serializable {

    /**
     * Optimistic lock counter: JPA raises it on each update and rejects a save whose version is
     * stale.
     */
    @Version
    private long version;

    @Column(nullable = false)
    private String name;

    @Column(name = "policy_type")
    private String policyType;

    @Column(columnDefinition = "TEXT")
    private String description;

    @Enumerated(EnumType.STRING)
    private Platform platform;

    /**
     * Boxed, so besides true and false it may be null.
     */
    private Boolean state;

    @Column(name = "suppression_timeout")
    private Long suppressionTimeout;

    @Column(name = "notification_template", columnDefinition = "TEXT")
    private String notificationTemplate;

    @Column(name = "channel_suppression")
    private boolean channelSuppression;

    @Column(name = "topology_suppression")
    private boolean topologySuppression;

    @Column(name = "test_instance")
    private boolean testInstance;

    private boolean deleted;

    /**
     * Owned one-to-one: every operation cascades to it, and replacing or nulling the condition
     * deletes the old row through orphanRemoval.
     */
    @OneToOne(cascade = CascadeType.ALL, orphanRemoval = true)
    @JoinColumn(name = "condition_id")
    @EqualsAndHashCode.Exclude
    private Condition condition;

    /**
     * Same ownership as the condition: cascaded, and the old threshold row is deleted when
     * replaced or cleared.
     */
    @OneToOne(cascade = CascadeType.ALL, orphanRemoval = true)
    @JoinColumn(name = "threshold_id")
    @EqualsAndHashCode.Exclude
    private Threshold threshold;

    /**
     * Kept in sqm_policy_scope with scope_order holding list positions; Builder.Default keeps the
     * empty list for built objects, which the builder would otherwise leave null.
     */
    @ElementCollection
    @CollectionTable(name = "sqm_policy_scope", joinColumns = @JoinColumn(name = "policy_id"))
    @OrderColumn(name = "scope_order")
    @Builder.Default
    @EqualsAndHashCode.Exclude
    @ToString.Exclude
    private List<PolicyScope> scope = new ArrayList<>();

    /**
     * Self-referencing link through sqm_policy_parent; it has no initializer, so it is null until
     * set or loaded.
     */
    @ManyToMany
    @JoinTable(name = "sqm_policy_parent",
            joinColumns = @JoinColumn(name = "policy_id", referencedColumnName = "id"),
            inverseJoinColumns = @JoinColumn(name = "parent_id", referencedColumnName = "id"))
    @EqualsAndHashCode.Exclude
    @ToString.Exclude
    private Set<Policy> parentPolicies;

    /**
     * Owning side of sqm_action_to_policy: persist, merge, refresh and detach cascade to the
     * actions, remove does not.
     */
    @ManyToMany(cascade = { CascadeType.PERSIST, CascadeType.MERGE,
            CascadeType.REFRESH, CascadeType.DETACH })
    @JoinTable(name = "sqm_action_to_policy",
            joinColumns = @JoinColumn(name = "policy_id", referencedColumnName = "id"),
            inverseJoinColumns = @JoinColumn(name = "action_id", referencedColumnName = "id"))
    @Builder.Default
    @EqualsAndHashCode.Exclude
    @ToString.Exclude
    private Set<Action> baseActions = new HashSet<>();

    /**
     * Inverse side: the policies field of ActionExtended owns the join, so links must be changed
     * there to be saved.
     */
    @ManyToMany(mappedBy = "policies")
    @Builder.Default
    @EqualsAndHashCode.Exclude
    @ToString.Exclude
    private Set<ActionExtended> extendedActions = new HashSet<>();

    /**
     * Inverse side owned by the policy field of PolicyScheduleEntity; hidden from JSON.
     */
    @OneToOne(mappedBy = "policy")
    @JsonIgnore
    @EqualsAndHashCode.Exclude
    @ToString.Exclude
    private PolicyScheduleEntity schedule;

    /**
     * Owned MAC rows: a PolicyMac dropped from this set is deleted by orphanRemoval, and each one
     * must point back to this policy because its policy_id is not nullable.
     */
    @OneToMany(mappedBy = "policy", cascade = CascadeType.ALL, orphanRemoval = true)
    @Builder.Default
    @EqualsAndHashCode.Exclude
    @ToString.Exclude
    private Set<PolicyMac> mac = new HashSet<>();

    public enum PolicyGroup {
        SIMPLE, AGGREGATED
    }

    public enum ObjectType {
        STB, VB, CUSTOM, WINK, OTT, WINK_OTT, NATQOE, RADACCT, TR069, FMPM, FMPM_SOVA, SMRTK, FMPM2_TEOCO, KQI,
        KRSPD_ACC, KRSPD_PM
    }

    /**
     * Policy functions; the name of each is the function name of the policy metadata
     */
    public enum PolicyType {
        STB_NO_SIGNAL, OTT_BUFFERING, CUSTOM, KQI_SIMPLE,
        SMART_SPY_SIMPLE, SMART_SPY_PRC_ACC_DEVICE, SMART_SPY_PRC_AGG_DEVICE, SMART_SPY_PRC_PE_DEVICE,
        SMART_SPY_PE_DEVICE, SMART_SPY_ACC_DEVICE, SMART_SPY_AGG_DEVICE,
        VB_UNICAST_SIMPLE, VB_UNICAST_CHANNEL_COUNT, VB_MULTICAST_CHANNEL_PRC_COUNT, VB_MULTICAST_SIMPLE,
        NATQOE_PE_DEVICE, NATQOE_ACC_DEVICE, NATQOE_AGG_DEVICE,
        NATQOE_PRC_PE_DEVICE, NATQOE_PRC_ACC_DEVICE, NATQOE_PRC_AGG_DEVICE,
        RADACCT_PE_DEVICE, RADACCT_ACC_DEVICE, RADACCT_AGG_DEVICE,
        RADACCT_PRC_PE_DEVICE, RADACCT_PRC_ACC_DEVICE, RADACCT_PRC_AGG_DEVICE;

        /**
         * @param name function name
         * @return the policy type of that name, CUSTOM for any other name
         */
        public static PolicyType getEnumeratedPolicyType(String name) {
            // Linear scan with exact, case-sensitive name comparison; for example "ott_buffering"
            // or null gives CUSTOM, while "OTT_BUFFERING" gives OTT_BUFFERING.
            return Arrays.stream(values()).filter(type -> type.name().equals(name)).findFirst().orElse(CUSTOM);
        }
    }

    public enum ScopeType {
        MAC, MRF
    }

    public enum FrequencyThresholdType {
    }
}
