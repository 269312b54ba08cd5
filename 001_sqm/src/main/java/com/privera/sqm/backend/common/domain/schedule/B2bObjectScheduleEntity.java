/*
 * Persists a link from string keys (affiliate, inn, nls, service id), a type and an active flag to
 * one ScheduleEntity that this row owns. The schedule's name is exposed here, but it is read from
 * and written to that schedule rather than stored in this table.
 */
package com.privera.sqm.backend.common.domain.schedule;

import com.privera.sqm.backend.common.domain.DomainId;

import java.io.Serializable;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Table(name = "sqm_b2bobject_schedule")
@Entity
@ToString
@EqualsAndHashCode(callSuper = true)
@Getter
@Setter
@NoArgsConstructor
public class B2bObjectScheduleEntity extends DomainId implements Serializable {

    /**
     * Owned one-to-one: saving or deleting this row does the same to the schedule, and replacing
     * or clearing the reference deletes the old schedule row.
     */
    @OneToOne(cascade = CascadeType.ALL, orphanRemoval = true)
    @JoinColumn(name = "schedule_id")
    private ScheduleEntity scheduleEntity;

    @Column(nullable = false, name = "affilate_id")
    private String affilateId;

    private String inn;

    private String nls;

    @Column(name = "service_id")
    private String serviceId;

    @Column(nullable = false)
    @Enumerated(EnumType.STRING)
    private B2bScheduleType type;

    private boolean active;

    /**
     * Kept only in memory and never written to the table, so it is false on any entity loaded from
     * the database.
     */
    @Transient
    private boolean defaultSchedule;

    /**
     * The builder sits on this constructor so that the id can be passed up to DomainId.
     */
    @Builder
    public B2bObjectScheduleEntity(Long id, ScheduleEntity scheduleEntity, String affilateId, String inn, String nls, String serviceId, B2bScheduleType type, boolean active, boolean defaultSchedule) {
        super(id);
        this.scheduleEntity = scheduleEntity;
        this.affilateId = affilateId;
        this.inn = inn;
        this.nls = nls;
        this.serviceId = serviceId;
        this.type = type;
        this.active = active;
        this.defaultSchedule = defaultSchedule;
    }

    /**
     * Returns null when no schedule is attached. setName then does nothing, so a name set before
     * attaching a schedule is lost.
     */
    public String getName() {
        return scheduleEntity == null ? null : scheduleEntity.getName();
    }

    public void setName(String name) {
        if (scheduleEntity != null) {
            scheduleEntity.setName(name);
        }
    }
}
