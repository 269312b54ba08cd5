/*
 * JPA entity for a folder in the report catalog tree in sqm_report_catalog: name, description,
 * parent path, level, root, editable and deleted flags, platform and author. Each node links to
 * its parent by parent_id and eagerly loads its children and the ReportConfigs filed under it.
 * Parent, children and configs are left out of equality and toString; parent, author and configs
 * are hidden from JSON, while children are serialized, so JSON output nests the subtree.
 */
package com.privera.sqm.backend.common.domain.reports;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.privera.sqm.backend.common.domain.DomainId;
import com.privera.sqm.backend.common.domain.Platform;
import com.privera.sqm.backend.common.domain.User;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

import org.hibernate.annotations.LazyCollection;
import org.hibernate.annotations.LazyCollectionOption;

@Data
@NoArgsConstructor
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
@Entity
@Table(name = "sqm_report_catalog")
public class ReportCatalog extends DomainId {

    /**
     * Required; inserting a catalog with a null name fails.
     */
    @Column(nullable = false)
    private String name;

    private String description;

    @Column(name = "parent_path")
    private String parentPath;

    private Integer level;

    private Boolean root;

    private Boolean editable;

    private boolean deleted;

    @Enumerated(EnumType.STRING)
    private Platform platform;

    /**
     * Many-to-one, so the author is loaded with the node by default but never written to JSON.
     */
    @JsonIgnore
    @ManyToOne
    @JoinColumn(name = "author_id")
    private User author;

    @JsonIgnore
    @ToString.Exclude
    @EqualsAndHashCode.Exclude
    @ManyToOne
    @JoinColumn(name = "parent_id")
    private ReportCatalog parent;

    /**
     * LazyCollection FALSE makes Hibernate load children at once, so loading one node pulls its
     * whole subtree, level by level.
     */
    @ToString.Exclude
    @EqualsAndHashCode.Exclude
    @OneToMany(mappedBy = "parent")
    @LazyCollection(LazyCollectionOption.FALSE)
    private Set<ReportCatalog> children = new HashSet<>();

    // Back-reference: ReportConfig.catalog
    @JsonIgnore
    @ToString.Exclude
    @EqualsAndHashCode.Exclude
    @OneToMany(mappedBy = "catalog")
    @LazyCollection(LazyCollectionOption.FALSE)
    private List<ReportConfig> reportConfigs = new ArrayList<>();
}
