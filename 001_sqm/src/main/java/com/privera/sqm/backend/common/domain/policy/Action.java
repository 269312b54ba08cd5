/*
 * JPA entity for a named action in sqm_action: a channel type, thresholds, a filtering predicate
 * kept as JSON, recipients as users, groups and extra target strings, and free key/value
 * parameters. Policies link to actions through sqm_action_to_policy, whose owning side is in
 * Policy. Users and groups are left out of equality and toString, so comparing or printing an
 * action does not load those sets.
 */
package com.privera.sqm.backend.common.domain.policy;

import com.privera.sqm.backend.common.domain.DomainId;
import com.privera.sqm.backend.common.domain.User;
import com.privera.sqm.backend.common.domain.UserGroup;
import com.privera.sqm.backend.common.domain.policy.filtering.FilterConverter;
import com.privera.sqm.backend.common.domain.policy.filtering.FilteringPredicate;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.persistence.CollectionTable;
import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.MapKeyColumn;
import javax.persistence.Table;

/**
 * Notification of users, groups and e-mail addresses when a policy alert rises or ceases
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@Entity
@Table(name = "sqm_action")
public class Action extends DomainId implements Serializable, IAction {

    /**
     * Must be present and unique across all actions; saving a second action with the same name
     * fails on insert.
     */
    @Column(nullable = false, unique = true)
    private String name;

    /**
     * Stored as the enum name, so renaming an ActionType constant breaks rows that hold the old
     * name.
     */
    @Column(nullable = false)
    @Enumerated(EnumType.STRING)
    private ActionType type;

    private String instance;

    @Column(name = "max_threshold")
    private Integer maxThreshold;

    @Column(name = "frequency_threshold_type")
    @Enumerated(EnumType.STRING)
    private Policy.FrequencyThresholdType frequencyThresholdType;

    @Column(name = "frequency_threshold_value")
    private Integer frequencyThresholdValue;

    /**
     * Written and read as JSON text by FilterConverter; a null predicate stays null in the column.
     */
    @Column(name = "filtering_predicate", columnDefinition = "TEXT")
    @Convert(converter = FilterConverter.class)
    private FilteringPredicate filteringPredicate;

    @ManyToMany
    @JoinTable(name = "sqm_action_user",
            joinColumns = @JoinColumn(name = "action_id"),
            inverseJoinColumns = @JoinColumn(name = "user_id"))
    @EqualsAndHashCode.Exclude
    @ToString.Exclude
    private Set<User> users = new HashSet<>();

    @ManyToMany
    @JoinTable(name = "sqm_action_group",
            joinColumns = @JoinColumn(name = "action_id"),
            inverseJoinColumns = @JoinColumn(name = "group_id"))
    @EqualsAndHashCode.Exclude
    @ToString.Exclude
    private Set<UserGroup> groups = new HashSet<>();

    /**
     * Starts as an empty array, not null, so a new action has no extra targets until some are set.
     */
    @Column(name = "additional_targets")
    private String[] additionalTargets = new String[0];

    /**
     * Loaded eagerly with the action; each entry is one row of sqm_action_parameter, so a key
     * appears at most once per action.
     */
    @ElementCollection(fetch = FetchType.EAGER)
    @CollectionTable(name = "sqm_action_parameter", joinColumns = @JoinColumn(name = "action_id"))
    @MapKeyColumn(name = "parameter_key")
    @Column(name = "parameter_value")
    private Map<String, String> parameters = new HashMap<>();

    public enum ActionType {
        EMAIL, SMS, AV, ASRZ, CRM, CRM_7_5, SAP_CRM, KTP, NTTM
    }
}
