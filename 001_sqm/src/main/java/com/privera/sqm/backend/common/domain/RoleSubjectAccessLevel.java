/*
 * Entity tying a role to a subject with a READ or WRITE level. The role link is maintained from
 * Role's side.
 */
package com.privera.sqm.backend.common.domain;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Entity
@Table(name = "sqm_role_subject_access_level")
@Data
@NoArgsConstructor
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
public class RoleSubjectAccessLevel extends DomainId implements Serializable {

    /**
     * Maps role_id read-only, because Role's join column writes it; setting this field alone never
     * changes the stored role. It is excluded from JSON, toString and equals so printing a level
     * does not loop back into the role's set.
     */
    @JsonIgnore
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "role_id", insertable = false, updatable = false)
    @ToString.Exclude
    @EqualsAndHashCode.Exclude
    private Role role;

    /**
     * Eager and required, so each level loads its subject along with itself.
     */
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "subject_id", nullable = false)
    private Subject subject;

    @Column(name = "access_level_type", nullable = false)
    @Enumerated(EnumType.STRING)
    private AccessLevelType accessLevelType;

    public enum AccessLevelType {
        READ, WRITE
    }
}
