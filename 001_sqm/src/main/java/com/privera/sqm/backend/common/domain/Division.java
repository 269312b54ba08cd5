/*
 * JPA entity for a node in a self-referencing tree of divisions. parent_id links each row to its
 * parent, and children is the inverse side read back through that same column. The enum fields are
 * stored by constant name, so renaming a constant leaves existing rows unreadable.
 */
package com.privera.sqm.backend.common.domain;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Entity
@Table(name = "sqm_division")
@Data
@NoArgsConstructor
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
public class Division extends DomainId implements Serializable {

    @Column(nullable = false)
    private String name;

    private String description;

    private Integer level;

    @Column(name = "identity_level_type")
    @Enumerated(EnumType.STRING)
    private IdentityLevelType identityLevelType;

    @Column(name = "identity_level_value")
    private String identityLevelValue;

    @Column(nullable = false)
    @Enumerated(EnumType.STRING)
    private Platform platform;

    /**
     * Lazy, and excluded from JSON, toString and equals/hashCode, so printing or comparing a
     * division does not walk the tree or loop between parent and children.
     */
    @JsonIgnore
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "parent_id")
    @ToString.Exclude
    @EqualsAndHashCode.Exclude
    private Division parent;

    /**
     * Inverse side mapped by parent: adding to this set alone writes nothing, because parent_id is
     * written only through parent.
     */
    @OneToMany(mappedBy = "parent")
    @ToString.Exclude
    @EqualsAndHashCode.Exclude
    private Set<Division> children = new HashSet<>();

    public enum IdentityLevelType {
        MRF
    }
}
