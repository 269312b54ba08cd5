/*
 * JPA entity describing a configured report: its name, output format, template, schedule period,
 * author, users to notify, platform and catalog. The name must be unique within each catalog and
 * platform pair. Generated reports point back to it through their own config field. The copy
 * constructor copies every field of another config by reference, so it produces a shallow copy.
 */
package com.privera.sqm.backend.common.domain.reports;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.privera.sqm.backend.common.domain.DomainId;
import com.privera.sqm.backend.common.domain.Platform;
import com.privera.sqm.backend.common.domain.User;

import java.io.Serializable;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.NamedAttributeNode;
import javax.persistence.NamedEntityGraph;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

import org.hibernate.annotations.LazyCollection;
import org.hibernate.annotations.LazyCollectionOption;

/**
 * Joined inheritance gives each subclass its own table, joined to this one. This base type is
 * tagged RC in discriminator_type. The named graph lets a query fetch the author, reports and
 * notify users together.
 */
@Entity
@Table(name = "sqm_report_config", uniqueConstraints = {@UniqueConstraint(columnNames = {"name", "catalog_id", "platform"})})
@Inheritance(strategy = InheritanceType.JOINED)
@DiscriminatorColumn(name = "discriminator_type")
@DiscriminatorValue("RC")
@NamedEntityGraph(name = "ReportConfig.detail",
        attributeNodes = {
                @NamedAttributeNode("author"),
                @NamedAttributeNode("reports"),
                @NamedAttributeNode("notifyUsers")
        }
)
@Data
@NoArgsConstructor
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
public class ReportConfig extends DomainId implements Serializable {

    @Column(nullable = false)
    private String name;

    @Column(nullable = false)
    @Enumerated(EnumType.STRING)
    private ConfigType type;

    private String comment;

    private String mrf;

    private boolean deleted;

    @Embedded
    private Period period;

    @Column(name = "last_time_done")
    private ZonedDateTime lastTimeDone;

    @Column(name = "locked_till")
    private ZonedDateTime lockedTill;

    // This field is required and stored by enum name; TemplateReportType defines which templates
    // are constructors and which platforms each template allows.
    @Column(name = "template_type", nullable = false)
    @Enumerated(EnumType.STRING)
    private TemplateReportType template;

    // Hidden from JSON output. Persist, merge, refresh and detach cascade to the user, but remove
    // does not, so deleting a config leaves its author in place.
    @JsonIgnore
    @OneToOne(cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH})
    @JoinColumn(nullable = false)
    private User author;

    // This is the inverse side, owned by Report.config. It is left out of toString, equals and
    // hashCode, so printing or comparing a config never touches this lazy list.
    @OneToMany(mappedBy = "config")
    @LazyCollection(LazyCollectionOption.TRUE)
    @ToString.Exclude
    @EqualsAndHashCode.Exclude
    private List<Report> reports = new ArrayList<>();

    // Loaded eagerly through the sqm_report_config_user join table and hidden from JSON. Unlike
    // reports, this set takes part in equals and hashCode.
    @JsonIgnore
    @ManyToMany
    @LazyCollection(LazyCollectionOption.FALSE)
    @JoinTable(name = "sqm_report_config_user",
            joinColumns = {@JoinColumn(name = "report_config_id", referencedColumnName = "id")},
            inverseJoinColumns = {@JoinColumn(name = "user_id", referencedColumnName = "id")})
    private Set<User> notifyUsers = new HashSet<>();

    @Column(nullable = false)
    @Enumerated(EnumType.STRING)
    private Platform platform;

    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "catalog_id")
    private ReportCatalog catalog;

    // Shallow copy: reports, notifyUsers, period, author and catalog are the same instances as in
    // other, so changing the copy's collections or period also changes the original. The id fields
    // go through DomainId's copy constructor.
    public ReportConfig(ReportConfig other) {
        super(other);

        this.name = other.getName();
        this.type = other.getType();
        this.comment = other.getComment();
        this.mrf = other.getMrf();
        this.period = other.getPeriod();
        this.lastTimeDone = other.getLastTimeDone();
        this.lockedTill = other.getLockedTill();
        this.template = other.getTemplate();
        this.author = other.getAuthor();
        this.reports = other.getReports();
        this.notifyUsers = other.getNotifyUsers();
        this.platform = other.getPlatform();
        this.catalog = other.getCatalog();
        this.deleted = other.isDeleted();
    }

    public enum ConfigType {
        PDF, XLSX
    }
}
