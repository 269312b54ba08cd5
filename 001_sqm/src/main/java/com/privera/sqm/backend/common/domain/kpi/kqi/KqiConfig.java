/*
 * Persists a KQI configuration as a JPA entity that is unique per name and platform. Two
 * list-valued settings, regularity periods and grouping keys, are each stored as one colon-joined
 * string, and paired typed getters and setters convert between that string and a list. Variables
 * load eagerly with the config and receive persist, merge, refresh and detach cascades, and the
 * catalog is fetched eagerly. projectionCount is transient and never written to the table.
 */
package com.privera.sqm.backend.common.domain.kpi.kqi;

import com.privera.sqm.backend.common.domain.DomainId;
import com.privera.sqm.backend.common.domain.Platform;
import com.privera.sqm.backend.common.domain.User;
import com.privera.sqm.backend.common.domain.kpi.kqi.constructor.configuration.Variable;
import com.privera.sqm.backend.common.domain.kpi.kqi.enums.KqiConfigType;

import java.io.Serializable;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.persistence.CascadeType;
import javax.persistence.CollectionTable;
import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.persistence.UniqueConstraint;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.hibernate.annotations.LazyCollection;
import org.hibernate.annotations.LazyCollectionOption;

@Data
@AllArgsConstructor
@NoArgsConstructor
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@Entity
@Table(name = "sqm_kqi_config",
        uniqueConstraints = @UniqueConstraint(columnNames = {"name", "platform"}))
public class KqiConfig extends DomainId implements Serializable {

    // Separator shared by the periods and groupingKeys strings; a period name containing it would
    // be split into two entries on read.
    private static final String JOIN_SYM = ":";
    public static final String CUSTOM_PROJECTION_TARGET_FIELD_NAME = "SQM_CUST_PROJ_TARGET_FIELD_NAME";

    @Column(nullable = false)
    private String name;

    private String description;

    @Column(name = "kqi_type", nullable = false)
    @Enumerated(EnumType.STRING)
    private KqiConfigType type;

    // Held as a Float in Java although the column is declared as double precision.
    @Column(columnDefinition = "FLOAT8")
    private Float level;

    @Column(name = "hidden", nullable = false)
    private boolean hidden;

    @Column(nullable = false)
    @Enumerated(EnumType.STRING)
    private Platform platform;

    // Variables are loaded with the config, not lazily; saving or merging a config cascades to
    // them, but removal is not cascaded, so deleting a config leaves the Variable rows in place.
    @ManyToMany(cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH})
    @LazyCollection(LazyCollectionOption.FALSE)
    @JoinTable(name = "sqm_kqi_config_to_variable",
            joinColumns = @JoinColumn(name = "sqm_kqi_config_id", referencedColumnName = "id"),
            inverseJoinColumns = @JoinColumn(name = "sqm_kqi_variable_id", referencedColumnName = "id")
    )
    private List<Variable> variables;

    // Groupings are kept in their own collection table keyed by property_id, one TEXT row per
    // entry, and are owned by this entity.
    @ElementCollection
    @CollectionTable(name = "sqm_kqi_config_groupings", joinColumns = @JoinColumn(name = "property_id"))
    @Column(name = "value", columnDefinition = "TEXT")
    private List<String> groupings;

    @Column(name = "creation_date")
    private ZonedDateTime creationDate;

    @OneToOne(cascade = {
            CascadeType.MERGE,
            CascadeType.REFRESH,
            CascadeType.DETACH
    })
    @JoinColumn(name = "author_id")
    private User author;

    //PeriodKqi.RegularityType Enum names string linked via :
    private String periods;

    @Column(name = "sql_query", columnDefinition = "TEXT")
    private String sqlQuery;

    @Column(name = "grouping_keys")
    private String groupingKeys;

    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "catalog_id")
    private KqiCatalog catalog;

    // Not mapped to any column; it stays null unless a caller sets it.
    @Transient
    private Integer projectionCount;

    // Null or empty periods gives a new mutable empty list; otherwise Arrays.asList returns a
    // fixed-size list, so callers cannot add to it. Trailing empty parts are dropped by split,
    // e.g. "X:Y:" gives ["X", "Y"].
    public List<String> getPeriodsStringList(){
        return StringUtils.isNotEmpty(periods) ? Arrays.asList(periods.split(JOIN_SYM)) : new ArrayList<>();
    }

    // Each name goes through valueOf, so an unknown name or an empty part such as the leading one
    // in ":X" throws IllegalArgumentException; with no periods it returns an empty list.
    public List<PeriodKqi.RegularityType> getPeriodsList(){
        var periodsStringList = getPeriodsStringList();
        if(!periodsStringList.isEmpty()){
            return periodsStringList.stream()
                    .map(PeriodKqi.RegularityType::valueOf)
                    .collect(Collectors.toList());
        }
        return new ArrayList<>();
    }

    // Joins the enum names with ":", e.g. [X, Y] becomes "X:Y"; a null or empty list leaves
    // periods unchanged instead of clearing it, so clearing must go through setPeriods directly.
    public void setPeriodsList(List<PeriodKqi.RegularityType> periodsList) {
        if(CollectionUtils.isNotEmpty(periodsList)) {
            this.periods = periodsList.stream()
                    .map(Enum::name)
                    .collect(Collectors.joining(JOIN_SYM));
        }
    }

    // Fully qualified because the imported StringUtils is the commons-lang3 one; parsing is
    // delegated to the project's own StringUtils.
    public List<KqiProjection.Key> getGroupingKeysList(){
        return com.privera.sqm.backend.common.util.StringUtils.parseGroupingKeys(groupingKeys);
    }

    // Stores each key's getChColumn value joined by ":"; as with setPeriodsList, a null or empty
    // list keeps the previous value.
    public void setGroupingKeysList(List<KqiProjection.Key> groupingKeysList) {
        if(CollectionUtils.isNotEmpty(groupingKeysList)) {
            this.groupingKeys = groupingKeysList.stream()
                    .map(KqiProjection.Key::getChColumn)
                    .collect(Collectors.joining(JOIN_SYM));
        }
    }
}
