/*
 * JPA entity for one sheet of a template. It holds predicate and SQL text, a row limit, a
 * configuration and column descriptions, both fully cascaded, a join-table link to constructor
 * report configs, and a back-reference to its template. After each load, persist or update, the
 * column descriptions are re-sorted by id.
 */
package com.privera.sqm.backend.common.domain.reports.constructor.template;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.privera.sqm.backend.common.domain.DomainId;
import com.privera.sqm.backend.common.domain.reports.constructor.ConstructorReportConfig;
import com.privera.sqm.backend.common.domain.reports.constructor.configuration.ConstructorColumnDescription;
import com.privera.sqm.backend.common.domain.reports.constructor.configuration.ConstructorConfiguration;

import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.PostLoad;
import javax.persistence.PostPersist;
import javax.persistence.PostUpdate;
import javax.persistence.Table;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import org.hibernate.annotations.LazyCollection;
import org.hibernate.annotations.LazyCollectionOption;

@Data
@Entity
@Table(name = "sqm_template_sheet_configuration")
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
public class TemplateSheetConfiguration extends DomainId {
    @Column(columnDefinition = "TEXT")
    private String predicate;

    @Column(name = "limit_value",columnDefinition = "INT8")
    private Integer limit;

    @Column(columnDefinition = "TEXT")
    private String sql;

    /**
     * CascadeType.ALL applies every operation, removal included, to the linked configuration.
     */
    @OneToOne(cascade = CascadeType.ALL)
    @JoinColumn(name = "configuration_id")
    private ConstructorConfiguration configuration;

    /**
     * The foreign key sits on ConstructorColumnDescription.sheetConfiguration, so that field must
     * be set on each description. This list has no initializer, so it may be null.
     */
    @OneToMany(mappedBy = "sheetConfiguration", cascade = CascadeType.ALL)
    @LazyCollection(LazyCollectionOption.FALSE)
    private List<ConstructorColumnDescription> columnDescriptions;

    /**
     * This side owns the join table, so changes to this set are written. It is kept out of JSON,
     * toString and equals/hashCode.
     */
    @JsonIgnore
    @ManyToMany(cascade = {CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH})
    @LazyCollection(LazyCollectionOption.FALSE)
    @JoinTable(
            name = "sqm_template_sheet_configuration_constructor_report_config",
            joinColumns = @JoinColumn(name = "template_sheet_configuration_id", referencedColumnName = "id"),
            inverseJoinColumns = @JoinColumn(name = "constructor_report_config_id", referencedColumnName = "id"))
    @ToString.Exclude
    @EqualsAndHashCode.Exclude
    private Set<ConstructorReportConfig> constructorReportConfigs = new HashSet<>();

    /**
     * This owning side writes template_id. It is loaded eagerly, and excluded from toString and
     * equals/hashCode to avoid looping back through the template.
     */
    @JsonIgnore
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "template_id")
    @ToString.Exclude
    @EqualsAndHashCode.Exclude
    private TemplateConstructorReportConfig template;

    /**
     * The entity callbacks re-sort the list after every load, persist and update, so readers see
     * columns in id order.
     */
    @PostPersist
    @PostUpdate
    @PostLoad
    public void sortColumns(){
        if (getColumnDescriptions() != null) {
            // The list is sorted in place by id in ascending order, so ids 7, 3, 5 become 3, 5, 7.
            // A null id throws NullPointerException once it is compared.
            getColumnDescriptions().sort(Comparator.comparing(DomainId::getId));
        }
    }

}
