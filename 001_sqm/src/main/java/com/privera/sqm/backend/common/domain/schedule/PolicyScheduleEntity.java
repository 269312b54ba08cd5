/*
 * Ties one Policy to one owned ScheduleEntity and to the action to take on that schedule, one row
 * per policy in its own table.
 */
package com.privera.sqm.backend.common.domain.schedule;

import com.privera.sqm.backend.common.domain.DomainId;
import com.privera.sqm.backend.common.domain.dto.schedule.Constants;
import com.privera.sqm.backend.common.domain.policy.Policy;

import java.io.Serializable;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Table(name = "sqm_policy_schedule")
@Entity
@Getter
@Setter
@ToString
@EqualsAndHashCode(callSuper = true)
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class PolicyScheduleEntity extends DomainId implements Serializable {

    /**
     * Stored as the constant's name and required, so renaming a constant breaks existing rows.
     */
    @Enumerated(EnumType.STRING)
    @Column(nullable = false, name = "action_type")
    private Constants.ScheduleActionType actionType;

    /**
     * Required and owned: the schedule is saved and deleted with this row, and an unreferenced
     * schedule is removed.
     */
    @OneToOne(cascade = CascadeType.ALL, orphanRemoval = true)
    @JoinColumn(name = "schedule_id", nullable = false)
    private ScheduleEntity scheduleEntity;

    /**
     * The unique join column allows at most one schedule row per policy. No cascade, so this row's
     * lifecycle leaves the policy untouched.
     */
    @OneToOne
    @JoinColumn(name = "policy_id", unique = true)
    private Policy policy;
}
