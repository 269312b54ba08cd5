/*
 * JPA entity for a role that owns its access levels per subject. The role's set is the side that
 * writes role_id; each access level's own role reference only reads it.
 */
package com.privera.sqm.backend.common.domain;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Entity
@Table(name = "sqm_role")
@Data
@NoArgsConstructor
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
public class Role extends DomainId implements Serializable {

    @Column(nullable = false)
    private String name;

    private String description;

    @Enumerated(EnumType.STRING)
    private Platform platform;

    /**
     * Eager, with cascade ALL and orphanRemoval: saving a role saves its levels, and removing a
     * level from this set deletes its row.
     */
    @OneToMany(fetch = FetchType.EAGER, cascade = CascadeType.ALL, orphanRemoval = true)
    @JoinColumn(name = "role_id")
    private Set<RoleSubjectAccessLevel> roleSubjectAccessLevels = new HashSet<>();
}
