/*
 * JPA entity for one report template, stored in sqm_template_constructor_report_config. Its name,
 * four enum kinds, creation date and platform are plain columns. Regularity types sit in their own
 * collection table keyed by template_id, and the author is a required link. Two child lists are
 * loaded eagerly: sheet configurations, whose foreign key belongs to
 * TemplateSheetConfiguration.template, and constructor report configs, whose foreign key belongs
 * to their constructorTemplate field. Lombok builds accessors, plus equals, hashCode and toString
 * that include DomainId's fields.
 */
package com.privera.sqm.backend.common.domain.reports.constructor.template;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.privera.sqm.backend.common.domain.DomainId;
import com.privera.sqm.backend.common.domain.Platform;
import com.privera.sqm.backend.common.domain.User;
import com.privera.sqm.backend.common.domain.reports.Period;
import com.privera.sqm.backend.common.domain.reports.TemplateReportType;
import com.privera.sqm.backend.common.domain.reports.TemplateType;
import com.privera.sqm.backend.common.domain.reports.constructor.ConstructorReportConfig;
import com.privera.sqm.backend.common.domain.reports.constructor.DatabaseType;

import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.CollectionTable;
import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import org.hibernate.annotations.LazyCollection;
import org.hibernate.annotations.LazyCollectionOption;

/**
 * The unique constraint on name and platform makes the database reject a second template with the
 * same name on one platform, while the same name on two platforms is allowed.
 */
@Data
@Entity
@Table(name = "sqm_template_constructor_report_config", uniqueConstraints = @UniqueConstraint(columnNames = {"name","platform"}))
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
public class TemplateConstructorReportConfig extends DomainId {
    @Column(nullable = false)
    private String name;

    // This is a wrapper Boolean with no nullable=false, so it can hold null as well as true or
    // false.
    private Boolean subdivision;

    @Column(name = "report_type",  nullable = false)
    @Enumerated(EnumType.STRING)
    private TemplateReportType.ReportType reportType;

    @Column(name = "template_type", nullable = false)
    @Enumerated(EnumType.STRING)
    private TemplateType templateType;

    @Column(name = "database_type",  nullable = false)
    @Enumerated(EnumType.STRING)
    private DatabaseType databaseType;

    // Each enum is stored by constant name, so renaming a constant leaves existing rows
    // unreadable.
    @Column(name = "constructor_type",  nullable = false)
    @Enumerated(EnumType.STRING)
    private TemplateReportType constructorType;

    @Column(name = "creation_date", nullable = false)
    private ZonedDateTime creationDate;

    // Each regularity type is one row in the collection table. Order and duplicates are kept as
    // the List holds them, and the list is read with the template.
    @ElementCollection(fetch = FetchType.EAGER)
    @CollectionTable(
            name = "sqm_template_constructor_regularity_type",
            joinColumns = @JoinColumn(name = "template_id"))
    @Column(name="type", nullable=false)
    @Enumerated(EnumType.STRING)
    private List<Period.RegularityType> regularityTypes = new ArrayList<>();

    // The author is left out of JSON, toString and equals/hashCode. The cascade has no PERSIST or
    // REMOVE, so saving a template does not create its User, and deleting one does not delete the
    // User.
    @JsonIgnore
    @OneToOne(cascade = {CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH})
    @JoinColumn(name = "author_id", nullable = false)
    @ToString.Exclude
    @EqualsAndHashCode.Exclude
    private User author;

    // This is the inverse side, so adding a sheet to this list alone does not write template_id.
    // Each sheet's template field must be set too. Persist and merge cascade to the sheets, but
    // removal does not.
    @OneToMany(mappedBy = "template", cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH})
    @LazyCollection(LazyCollectionOption.FALSE)
    private List<TemplateSheetConfiguration> sheetConfigurations = new ArrayList<>();

    // This side has no cascade and does not own the relation, so changes to this list alone are
    // not written.
    @OneToMany(mappedBy = "constructorTemplate")
    @LazyCollection(LazyCollectionOption.FALSE)
    private List<ConstructorReportConfig> constructorReportConfigs = new ArrayList<>();

    @Enumerated(EnumType.STRING)
    @Column(nullable = false)
    private Platform platform;
}
