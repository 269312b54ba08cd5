/*
 * JPA entity for a node of the KQI catalog tree in sqm_kqi_catalog, with a name, level, root flag,
 * parent path and platform. Each node points to its parent by parent_id and sees its children and
 * its KQI configs through the inverse sides. The parent and the configs are left out of JSON,
 * toString and equality, so those walks do not loop back up the tree.
 */
package com.privera.sqm.backend.common.domain.kpi.kqi;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.privera.sqm.backend.common.domain.DomainId;
import com.privera.sqm.backend.common.domain.Platform;

import java.io.Serializable;
import java.util.HashSet;
import java.util.List;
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
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@Entity
@Table(name = "sqm_kqi_catalog")
public class KqiCatalog extends DomainId implements Serializable {

    private String name;

    private String description;

    private Integer level;

    private Boolean root;

    @Column(name = "parent_path")
    private String parentPath;

    @Enumerated(EnumType.STRING)
    private Platform platform;

    @ManyToOne
    @JoinColumn(name = "parent_id")
    @JsonIgnore
    @ToString.Exclude
    @EqualsAndHashCode.Exclude
    private KqiCatalog parent;

    /**
     * Loaded eagerly, so fetching one node pulls its whole subtree recursively; toString still
     * prints it, walking down only.
     */
    @OneToMany(mappedBy = "parent", fetch = FetchType.EAGER)
    @EqualsAndHashCode.Exclude
    private Set<KqiCatalog> children = new HashSet<>();

    /**
     * Inverse side only; the catalog field of KqiConfig owns the link and must be set for it to be
     * saved.
     */
    @OneToMany(mappedBy = "catalog")
    @JsonIgnore
    @ToString.Exclude
    @EqualsAndHashCode.Exclude
    private List<KqiConfig> kqiConfigs;
}
