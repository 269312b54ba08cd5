/*
 * Stores one element of a schedule: its ScheduleType, an exclusion flag, an optional cron
 * expression and optional start and end hours. Each row points back to its owning ScheduleEntity.
 */
package com.privera.sqm.backend.common.domain.schedule;

import com.privera.sqm.backend.common.domain.DomainId;
import com.privera.sqm.backend.common.domain.dto.schedule.ScheduleType;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Entity
@Table(name = "sqm_schedule_element")
@EqualsAndHashCode(callSuper = true)
@ToString
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class ScheduleElementEntity extends DomainId implements Serializable {

    /**
     * Loaded eagerly with each element. It is left out of toString and equals/hashCode, so
     * printing or comparing an element does not involve the parent schedule.
     */
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "schedule_id", nullable = false)
    @ToString.Exclude
    @EqualsAndHashCode.Exclude
    private ScheduleEntity schedule;

    @Column(nullable = false, name = "schedule_type")
    @Enumerated(EnumType.STRING)
    private ScheduleType type;

    private boolean exclusion;
    @Column(name = "cron_expression")
    private String cronExpression;
    /**
     * Boxed so that an absent hour is stored as null rather than 0.
     */
    @Column(name = "start_hour")
    private Integer startHour;
    @Column(name = "end_hour")
    private Integer endHour;
}
