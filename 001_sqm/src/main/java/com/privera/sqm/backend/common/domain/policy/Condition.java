/*
 * JPA entity for sqm_condition that keeps two JSON strings in TEXT columns, so their length is not
 * bounded by a varchar size; the second is stored in the column cease_condition. Equality and
 * toString include the inherited id.
 */
package com.privera.sqm.backend.common.domain.policy;

import com.privera.sqm.backend.common.domain.DomainId;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Rise and cease conditions of a policy as JSON text
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@Entity
@Table(name = "sqm_condition")
public class Condition extends DomainId implements Serializable {
    @Column(columnDefinition = "TEXT")
    private String condition;

    @Column(name = "cease_condition", columnDefinition = "TEXT")
    private String ceaseCondition;
}
