/*
 * Maps one row of the sqm_schedule table: a uniquely named schedule with creation and change
 * timestamps, a time zone name, its author and the set of elements that belong to it, with Lombok
 * generating accessors, equality and constructors.
 */
package com.privera.sqm.backend.common.domain.schedule;

import com.privera.sqm.backend.common.domain.DomainId;
import com.privera.sqm.backend.common.domain.User;

import java.io.Serializable;
import java.time.ZonedDateTime;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

@Entity
@Table(name = "sqm_schedule")
@Data
@EqualsAndHashCode(callSuper = true)
@AllArgsConstructor
@NoArgsConstructor
public class ScheduleEntity extends DomainId implements Serializable {

    @Column( unique=true, nullable = false)
    private String name;

    @Column( name="creation_date",nullable = false )
    private ZonedDateTime creationDate;

    @Column( name="change_date", nullable = false)
    private ZonedDateTime changeDate;

    @Column( name="time_zone", nullable = false)
    private String timeZone;

    /**
     * Elements are loaded together with the schedule and are saved or deleted with it. Because of
     * mappedBy, each element's schedule field owns the link, so an added element must also point
     * back to this schedule. Removing an element from the set deletes it as an orphan.
     */
    @OneToMany(fetch = FetchType.EAGER, mappedBy="schedule", cascade = CascadeType.ALL, orphanRemoval = true)
    private Set<ScheduleElementEntity> elements = new HashSet<>();

    /**
     * The author is linked through a join column on this table.
     */
    @OneToOne
    @JoinColumn
    private User author;

    // The builder also sets the id inherited from DomainId.
    @Builder
    public ScheduleEntity(Long id, String name, ZonedDateTime creationDate, ZonedDateTime changeDate, String timeZone,
            Set<ScheduleElementEntity> elements, User author) {
        super(id);
        this.name = name;
        this.creationDate = creationDate;
        this.changeDate = changeDate;
        this.timeZone = timeZone;
        // A null set becomes an empty one, matching the field default, so callers can always add
        // elements without a null check.
        this.elements = elements != null ? elements : new HashSet<>();
        this.author = author;
    }

}
