/*
 * JPA entity for the sqm_threshold table that holds integer values and durations for a rise side
 * and a cease side. Each side has an optional second value and an optional connection type. Lombok
 * generates accessors, toString and equals/hashCode, and these include the inherited DomainId
 * state.
 */
package com.privera.sqm.backend.common.domain.policy;

import com.privera.sqm.backend.common.domain.DomainId;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Table;

@Getter
@Setter
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
@Entity
@Table(name = "sqm_threshold")
public class Threshold extends DomainId {
    @Column(name = "rise_value", columnDefinition = "INT4")
    private Integer riseValue;

    @Column(name = "rise_value_1", columnDefinition = "INT4")
    private Integer riseValue1;

    /**
     * Unlike the value columns, both duration columns are mapped NOT NULL, so a threshold needs
     * both durations before it is stored.
     */
    @Column(name = "rise_duration", nullable = false, columnDefinition = "INT4")
    private Integer riseDuration;

    @Column(name = "cease_value", columnDefinition = "INT4")
    private Integer ceaseValue;

    @Column(name = "cease_value_1", columnDefinition = "INT4")
    private Integer ceaseValue1;

    @Column(name = "cease_duration", nullable = false, columnDefinition = "INT4")
    private Integer ceaseDuration;

    /**
     * Stored as the constant name rather than its ordinal, so renaming a ConnectionType constant
     * leaves existing rows unreadable.
     */
    @Enumerated(value = EnumType.STRING)
    @Column(name = "rise_connection", nullable = true)
    private ConnectionType riseConnection;

    @Enumerated(value = EnumType.STRING)
    @Column(name = "cease_connection", nullable = true)
    private ConnectionType ceaseConnection;
}
