/*
 * JPA entity for a named action stored in sqm_extended_action, holding optional threshold
 * settings, a filtering predicate persisted as text through FilterConverter, and a many-to-many
 * link to policies through a join table. Lombok generates accessors plus equals, hashCode and
 * toString that include the inherited id fields. The policy set is excluded from all three, so
 * those methods do not walk into linked policies. Policies are kept out of JSON, and callers see
 * them only as the id list from getPolicyIds.
 */
package com.privera.sqm.backend.common.domain.policy;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.privera.sqm.backend.common.domain.DomainId;
import com.privera.sqm.backend.common.domain.policy.filtering.FilterConverter;
import com.privera.sqm.backend.common.domain.policy.filtering.FilteringPredicate;

import java.io.Serializable;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.Table;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@Entity
@Table(name = "sqm_extended_action")
public class ActionExtended extends DomainId implements Serializable, IAction {

    /**
     * Must be unique across rows; saving a duplicate name fails on the database constraint.
     */
    @Column(nullable = false, unique = true)
    private String name;

    @Column(nullable = false)
    @Enumerated(EnumType.STRING)
    private Action.ActionType type;

    @Column(nullable = false)
    private String instance;

    /**
     * Null means no maximum threshold is set, since the column allows it.
     */
    @Column(name = "max_threshold",
            nullable = true)
    private Integer maxThreshold;

    /**
     * Stored by constant name, so renaming a FrequencyThresholdType constant breaks reading
     * existing rows.
     */
    @Column(name = "frequency_threshold_type",
            nullable = true)
    @Enumerated(EnumType.STRING)
    private Policy.FrequencyThresholdType
            frequencyThresholdType;

    @Column(name = "frequency_threshold_value",
            nullable = true)
    private Integer frequencyThresholdValue;
    /**
     * Held in a TEXT column, converted to and from FilteringPredicate by FilterConverter on every
     * load and save.
     */
    @Column(name = "filtering_predicate", columnDefinition = "TEXT")
    @Convert(converter = FilterConverter.class)
    private FilteringPredicate filteringPredicate;

    /**
     * Cascade covers persist, merge, refresh and detach but not remove, so deleting an action does
     * not delete its policies; action_id and policy_id both point at each side's id.
     */
    @ManyToMany(cascade = { CascadeType.PERSIST, CascadeType.MERGE,
            CascadeType.REFRESH, CascadeType.DETACH })
    @JoinTable(name = "sqm_extended_action_to_policy",
            joinColumns = @JoinColumn(name = "action_id",
                    referencedColumnName = "id"),
            inverseJoinColumns = @JoinColumn(name = "policy_id",
                    referencedColumnName = "id"))
    @JsonIgnore
    @EqualsAndHashCode.Exclude
    @ToString.Exclude
    private Set<Policy> policies = new HashSet<>();

    private String parameters;

    /**
     * Collects the linked policies' ids in HashSet iteration order, which is unspecified; an empty
     * set gives an empty list.
     */
    public List<Long> getPolicyIds() {
        return policies.stream()
                .map(DomainId::getId)
                .collect(Collectors.toList());
    }
}
