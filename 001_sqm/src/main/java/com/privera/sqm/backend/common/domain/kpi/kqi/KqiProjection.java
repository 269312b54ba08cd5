/*
 * Persists one KQI projection row: filter values and, for most dimensions, a grouping setting
 * (location, technology, equipment, probe, content and others), tied to one KqiConfig. From these
 * columns the entity derives lists of Key dimensions. getProjectionKeys collects every dimension
 * that is filtered or grouped. getProjectionGroupingKeys keeps only the dimensions grouped by
 * themselves. getAllGroupingKeys turns the grouping keys into growing prefixes. A config of type
 * CUSTOM replaces all three results with the config's own key list, and several multi-value
 * columns are stored as JOIN_SYM-joined strings read back through split-based accessors.
 */
package com.privera.sqm.backend.common.domain.kpi.kqi;

import com.privera.sqm.backend.common.domain.DomainId;
import com.privera.sqm.backend.common.domain.Platform;
import com.privera.sqm.backend.common.domain.kpi.kqi.enums.AbonentGroupingType;
import com.privera.sqm.backend.common.domain.kpi.kqi.enums.AccDeviceGroupingType;
import com.privera.sqm.backend.common.domain.kpi.kqi.enums.AggDeviceGroupingType;
import com.privera.sqm.backend.common.domain.kpi.kqi.enums.CalculationLevelType;
import com.privera.sqm.backend.common.domain.kpi.kqi.enums.ChannelGroupingType;
import com.privera.sqm.backend.common.domain.kpi.kqi.enums.ContentGroupingType;
import com.privera.sqm.backend.common.domain.kpi.kqi.enums.ContentType;
import com.privera.sqm.backend.common.domain.kpi.kqi.enums.DateTimeGroupingType;
import com.privera.sqm.backend.common.domain.kpi.kqi.enums.EquipmentGroupingType;
import com.privera.sqm.backend.common.domain.kpi.kqi.enums.GenreGroupingType;
import com.privera.sqm.backend.common.domain.kpi.kqi.enums.HealthSourceType;
import com.privera.sqm.backend.common.domain.kpi.kqi.enums.KqiConfigType;
import com.privera.sqm.backend.common.domain.kpi.kqi.enums.KqiUsageAreaType;
import com.privera.sqm.backend.common.domain.kpi.kqi.enums.LastInchTechnologyGroupingType;
import com.privera.sqm.backend.common.domain.kpi.kqi.enums.LastInchTechnologyType;
import com.privera.sqm.backend.common.domain.kpi.kqi.enums.LastMileTechnologyGroupingType;
import com.privera.sqm.backend.common.domain.kpi.kqi.enums.LastMileTechnologyType;
import com.privera.sqm.backend.common.domain.kpi.kqi.enums.LinkLevelGroupingType;
import com.privera.sqm.backend.common.domain.kpi.kqi.enums.LinkLevelType;
import com.privera.sqm.backend.common.domain.kpi.kqi.enums.LocationGroupingType;
import com.privera.sqm.backend.common.domain.kpi.kqi.enums.ManufactureGroupingType;
import com.privera.sqm.backend.common.domain.kpi.kqi.enums.ProbeBrasNameGroupingType;
import com.privera.sqm.backend.common.domain.kpi.kqi.enums.ProbeNameGroupingType;
import com.privera.sqm.backend.common.domain.kpi.kqi.enums.ProbeSourceType;
import com.privera.sqm.backend.common.domain.kpi.kqi.enums.ProbeSourceTypeGroupingType;
import com.privera.sqm.backend.common.domain.kpi.kqi.enums.ProbeSourceUrlGroupingType;
import com.privera.sqm.backend.common.domain.kpi.kqi.enums.SegmentGroupingType;
import com.privera.sqm.backend.common.domain.kpi.kqi.enums.ServiceType;
import com.privera.sqm.backend.common.domain.kpi.kqi.enums.SubscriberType;
import com.privera.sqm.backend.common.domain.kpi.kqi.enums.SubscriberTypeGroupingType;
import com.privera.sqm.backend.common.domain.kpi.kqi.enums.TvPlatformTypeGroupingType;
import com.privera.sqm.dictionary.domain.Segment;
import com.privera.sqm.dictionary.domain.TvPlatformType;

import java.io.Serializable;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;
import javax.persistence.Version;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;
import org.apache.commons.lang3.StringUtils;

/**
 * Mapped to sqm_kqi_projection, where the pair of name and platform is unique at table level and
 * name is also declared unique on its own column. Lombok builds the accessors, toString, an
 * all-arguments constructor and the no-argument constructor JPA needs. Equality and hash code
 * combine the DomainId part with every field here, so changing any field changes the hash of an
 * instance already held in a hash-based set.
 */
@Entity
@Table(name = "sqm_kqi_projection", uniqueConstraints = @UniqueConstraint(columnNames = {"name", "platform"}))
@Setter
@Getter
@ToString
@AllArgsConstructor
@NoArgsConstructor(force = true)
@EqualsAndHashCode(callSuper = true)
public class KqiProjection extends DomainId implements Serializable {
    // The plain names below supply the name of one Key constant each, which Key.getName returns.
    public static final String ROOT_NAME = "root";
    public static final String RF_NAME = "rf";
    public static final String MRF_NAME = "mrf";
    public static final String COUNTY_NAME = "county";
    public static final String CGS_NAME = "cgs";
    public static final String LAST_MILE_TECH_NAME = "last_mile_technology";
    public static final String LAST_INCH_TECH_NAME = "last_inch_technology";
    public static final String MANUFACTURE_NAME = "manufacture";
    public static final String EQUIPMENT_TYPE_NAME = "equipment_type";
    public static final String ABONENT_TYPE_NAME = "abonent_group";
    public static final String SW_VERSION_NAME = "sw_version";
    public static final String CONTENT_TYPE_NAME = "content_type";
    public static final String SEGMENT_NAME = "segment";
    public static final String CHANNEL_NAME_NAME = "channel_name";
    public static final String CHANNEL_GENRE_NAME = "channel_genre";
    public static final String PROBE_NAME = "probe_name";
    public static final String PROBE_GROUPING_NAME = "probe_name_grouping";
    public static final String PROBE_BRAS_NAME = "probe_bras_name";
    public static final String PROBE_BRAS_GROUPING_NAME = "probe_bras_name_grouping";
    public static final String PROBE_SOURCE_URL_NAME = "probe_source_url";
    public static final String PROBE_SOURCE_URL_GROUPING_NAME = "probe_source_url_grouping";
    public static final String PROBE_SOURCE_TYPE_NAME = "probe_source_type";
    public static final String PROBE_SOURCE_TYPE_GROUPING_NAME = "probe_source_type_grouping";
    public static final String LINK_LEVEL_NAME = "link_level";
    public static final String LINK_LEVEL_GROUPING_NAME = "link_level_grouping";
    public static final String ACC_DEVICE_ID_NAME = "acc_device_id";
    public static final String ACC_DEVICE_GROUPING_NAME = "acc_device_grouping";
    public static final String AGG_DEVICE_ID_NAME = "agg_device_id";
    public static final String AGG_DEVICE_GROUPING_NAME = "agg_device_grouping";
    public static final String PLATFORM_NAME = "platform";
    public static final String SUBSCRIBER_TYPE_NAME = "subscriber_type";
    public static final String SUBSCRIBER_TYPE_GROUPING_NAME = "subscriber_type_grouping";
    public static final String TV_PLATFORM_TYPE_NAME = "tv_platform_type";
    public static final String TV_PLATFORM_TYPE_GROUPING_NAME = "tv_platform_type_grouping";
    // Separator for every multi-value string column here: manufacture, genre, location grouping
    // and usage area. An item that itself contains this character is read back as several items.
    public static final String JOIN_SYM = ":";

    // JPA optimistic-locking counter. The provider increments it on each update and throws an
    // OptimisticLockException when an update's version no longer matches the stored row, so two
    // concurrent edits of one projection cannot silently overwrite each other.
    @Version
    private long version;

    // Required and unique by itself; together with platform it also forms the table-level unique
    // pair.
    @Column(name = "name", nullable = false, unique = true)
    private String name;

    @Column(name = "display_name", nullable = false)
    private String displayName;

    // Required; nothing in this class sets it, so the creator must fill it before persisting.
    @Column(name = "created", nullable = false)
    private ZonedDateTime created;

    @Column(name = "service_type", nullable = false)
    @Enumerated(EnumType.STRING)
    private ServiceType serviceType;

    // PeriodKqi's columns are stored in this same table row, not in a separate table.
    @Embedded
    private PeriodKqi period;

    @Column(name = "hidden", nullable = false)
    private boolean hidden;

    // Required. Like every @Enumerated(EnumType.STRING) field here, it is stored as the constant's
    // name, so renaming a constant breaks reading existing rows.
    @Column(name = "date_time_grouping", nullable = false)
    @Enumerated(EnumType.STRING)
    private DateTimeGroupingType dateTimeGrouping;

    /*LEVEL*/
    @Column(name = "rf")
    private String rf;

    // A non-blank rf, mrf, county or cgs makes getProjectionKeys include the matching location key
    // even when that level is absent from locationGrouping; getProjectionGroupingKeys ignores
    // these four values.
    @Column(name = "mrf")
    private String mrf;

    @Column(name = "county")
    private String county;

    // The key methods test these with StringUtils, so null, empty and whitespace-only values are
    // all treated as unset.
    @Column(name = "cgs")
    private String cgs;

    /* Location grouping types joined with JOIN_SYM */
    @Getter(AccessLevel.NONE)
    @Setter(AccessLevel.NONE)
    @Column(name = "location_grouping", nullable = false)
    private String locationGrouping;

    /*LAST MILE TECHNOLOGY*/
    @Column(name = "last_mile_technology", nullable = false)
    @Enumerated(EnumType.STRING)
    private LastMileTechnologyType lastMileTechnology;

    // NONE in either this or lastMileTechnology counts as unset. Any other value of either adds
    // LAST_MILE_TECH to getProjectionKeys, but only SELF adds it to getProjectionGroupingKeys.
    @Column(name = "last_mile_technology_grouping", nullable = false)
    @Enumerated(EnumType.STRING)
    private LastMileTechnologyGroupingType lastMileTechnologyGrouping;

    /*LAST INCH TECHNOLOGY*/
    @Column(name = "last_inch_technology", nullable = false)
    @Enumerated(EnumType.STRING)
    private LastInchTechnologyType lastInchTechnology;

    // Same rule as the last-mile pair, producing LAST_INCH_TECH.
    @Column(name = "last_inch_technology_grouping", nullable = false)
    @Enumerated(EnumType.STRING)
    private LastInchTechnologyGroupingType lastInchTechnologyGrouping;

    /*MANUFATURE*/
    @Column(name = "manufacture")
    private String manufacture;

    // manufacture holds names joined with JOIN_SYM (see getManufactureStringList). A non-blank
    // value, or any grouping other than NONE, adds MANUFACTURE to getProjectionKeys; only SELF
    // adds it to the grouping keys.
    @Column(name = "manufacture_grouping", nullable = false)
    @Enumerated(EnumType.STRING)
    private ManufactureGroupingType manufactureGrouping;


    /*EQUIPMENT*/
    @Column(name = "equipment_type")
    private String equipmentType;

    @Column(name = "equipment_grouping", nullable = false)
    @Enumerated(EnumType.STRING)
    private EquipmentGroupingType equipmentGrouping;

    /*ABONENT_GROUP*/
    @Column(name = "abonent_group")
    private String abonentGroup;

    // Unlike most other groupings, any non-NONE value here counts in getProjectionGroupingKeys,
    // not only SELF.
    @Column(name = "abonent_grouping", nullable = false)
    @Enumerated(EnumType.STRING)
    private AbonentGroupingType abonentGrouping;

    // Required one-to-one link. Persist, merge, refresh and detach cascade to the config, but
    // removal does not, so removing a projection through JPA leaves its KqiConfig row in place.
    // The config's type decides whether the key methods use the config's own list (CUSTOM) and
    // whether isKqiConstructorProjection is true.
    @OneToOne(cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH})
    @JoinColumn(name = "kqi_config_id", nullable = false)
    private KqiConfig kqiConfig;

    @Column(name = "last_time_done")
    private ZonedDateTime lastTimeDone;

    @Column(name = "locked_till")
    private ZonedDateTime lockedTill;

    @Column(name = "author")
    private String author;

    /*CONTENT*/
    @Column(name = "content_type")
    @Enumerated(EnumType.STRING)
    private ContentType contentType;

    // Required. NONE here or in contentType counts as unset, so CONTENT_TYPE enters
    // getProjectionKeys only for another value of either field.
    @Column(name = "content_grouping_type", nullable = false)
    @Enumerated(EnumType.STRING)
    private ContentGroupingType contentGroupingType;

    @Column(name = "calculation_level")
    @Enumerated(EnumType.STRING)
    private CalculationLevelType calculationLevelType;

    /*GENRE*/
    @Column(name = "genre")
    private String genre;

    // genre above holds JOIN_SYM-joined names, read by getGenreStringList and written by
    // setGenreList.
    @Column(name = "genre_grouping")
    @Enumerated(EnumType.STRING)
    private GenreGroupingType genreGroupingType;

    // Channel has no filter column, so CHANNEL_NAME enters getProjectionKeys only through a
    // grouping other than NONE.
    @Column(name = "channel_grouping")
    @Enumerated(EnumType.STRING)
    private ChannelGroupingType channelGroupingType;

    // Any non-null segment adds SEGMENT to getProjectionKeys; the grouping adds it there unless
    // NONE, and to the grouping keys only when SELF.
    @Column(name = "segment")
    @Enumerated(EnumType.STRING)
    private Segment segment;

    @Column(name = "segment_grouping")
    @Enumerated(EnumType.STRING)
    private SegmentGroupingType segmentGroupingType;

    @Column(name = "predefined")
    private boolean predefined;

    /* Usage area types joined with JOIN_SYM */
    @Getter(AccessLevel.NONE)
    @Setter(AccessLevel.NONE)
    @Column(name = "usage_area", nullable = false)
    private String usageArea;

    @Column(name = "health_source")
    @Enumerated(EnumType.STRING)
    private HealthSourceType healthSourceType;

    /*PROBE*/
    @Column(name = "probe_name")
    private String probeName;

    // For probe name, BRAS, URL and source type, only SELF counts as grouping in both key methods;
    // other grouping values add nothing unless the matching filter is set.
    @Column(name = "probe_name_grouping")
    @Enumerated(EnumType.STRING)
    private ProbeNameGroupingType probeNameGroupingType;

    /*PROBE BRAS*/
    @Column(name = "probe_bras_name")
    private String probeBrasName;

    @Column(name = "probe_bras_name_grouping")
    @Enumerated(EnumType.STRING)
    private ProbeBrasNameGroupingType probeBrasNameGroupingType;


    /*PROBE SOURCE URL*/
    @Column(name = "probe_source_url")
    private String probeSourceUrl;

    @Column(name = "probe_source_url_grouping")
    @Enumerated(EnumType.STRING)
    private ProbeSourceUrlGroupingType probeSourceUrlGroupingType;

    /*PROBE SOURCE TYPE*/
    @Column(name = "probe_source_type")
    @Enumerated(EnumType.STRING)
    private ProbeSourceType probeSourceType;

    @Column(name = "probe_source_type_grouping")
    @Enumerated(EnumType.STRING)
    private ProbeSourceTypeGroupingType probeSourceTypeGroupingType;

    /*LINK LEVEL*/
    @Column(name = "link_level")
    @Enumerated(EnumType.STRING)
    private LinkLevelType linkLevel;

    // Any non-null linkLevel adds LINK_LEVEL to getProjectionKeys, while this grouping adds it
    // only when SELF.
    @Column(name = "link_level_grouping")
    @Enumerated(EnumType.STRING)
    private LinkLevelGroupingType linkLevelGroupingType;

    // Required and part of the table's unique pair with name. None of the key methods here ever
    // add Key.PLATFORM.
    @Column(name = "platform", nullable = false)
    @Enumerated(EnumType.STRING)
    private Platform platform;

    // Access and aggregation devices have no filter column, so only SELF adds ACC_DEVICE_ID or
    // AGG_DEVICE_ID, in both key methods.
    @Column(name = "acc_device_grouping")
    @Enumerated(EnumType.STRING)
    private AccDeviceGroupingType accDeviceGroupingType;

    @Column(name = "agg_device_grouping")
    @Enumerated(EnumType.STRING)
    private AggDeviceGroupingType aggDeviceGroupingType;

    // Any non-null subscriberType adds SUBSCRIBER_TYPE to getProjectionKeys, as does a grouping
    // other than NONE; only SELF adds it to the grouping keys.
    @Column(name = "subscriber_type")
    @Enumerated(EnumType.STRING)
    private SubscriberType subscriberType;

    @Column(name = "subscriber_type_grouping")
    @Enumerated(EnumType.STRING)
    private SubscriberTypeGroupingType subscriberTypeGroupingType;

    // Same pattern as subscriber type, producing TV_PLATFORM.
    @Column(name = "tv_platform_type")
    @Enumerated(EnumType.STRING)
    private TvPlatformType tvPlatformType;

    @Column(name = "tv_platform_type_grouping")
    @Enumerated(EnumType.STRING)
    private TvPlatformTypeGroupingType tvPlatformTypeGroupingType;

    // Appends each dimension at most once, in ascending Key order, and returns a new mutable list.
    // A dimension is added when its filter is set or its grouping is present and not NONE, except
    // where only SELF counts. Example: cgs "X" with nothing else set gives [CGS]; a projection
    // with nothing set gives [ROOT].
    public List<Key> getProjectionKeys() {
        // A null config, or a null type, yields false and falls through. For CUSTOM the config's
        // list is returned as is, with no ROOT fallback, so it may be empty.
        if (Optional.ofNullable(getKqiConfig()).map(v -> KqiConfigType.CUSTOM.equals(v.getType())).orElse(false)) {
            return getKqiConfigGroupingKeys();
        }
        List<Key> result = new ArrayList<>();

        /*SUBSCRIBER TYPE*/
        if (subscriberType != null || subscriberTypeGroupingType != null && subscriberTypeGroupingType != SubscriberTypeGroupingType.NONE) {
            // && binds tighter than ||, so each condition in this method reads as: filter set, or
            // (grouping present and not NONE).
            result.add(Key.SUBSCRIBER_TYPE);
        }

        /*LEVEL*/
        if (StringUtils.isNotBlank(cgs) || getLocationGroupingTypeEnumSet() != null && getLocationGroupingTypeEnumSet().contains(LocationGroupingType.CGS)) {
            result.add(Key.CGS);
        }
        // isNoneBlank with a single string is true exactly when that string is not blank, matching
        // the isNotBlank check used for CGS. getLocationGroupingTypeEnumSet re-parses
        // locationGrouping on each call and never returns null.
        if (StringUtils.isNoneBlank(mrf) || getLocationGroupingTypeEnumSet() != null && getLocationGroupingTypeEnumSet().contains(LocationGroupingType.MRF)) {
            result.add(Key.MRF);
        }
        if (StringUtils.isNoneBlank(rf) || getLocationGroupingTypeEnumSet() != null && getLocationGroupingTypeEnumSet().contains(LocationGroupingType.RF)) {
            result.add(Key.RF);
        }
        if (StringUtils.isNoneBlank(county) || getLocationGroupingTypeEnumSet() != null && getLocationGroupingTypeEnumSet().contains(LocationGroupingType.COUNTY)) {
            result.add(Key.COUNTY);
        }

        /*SEGMENT*/
        if (segment != null || segmentGroupingType != null && segmentGroupingType != SegmentGroupingType.NONE) {
            result.add(Key.SEGMENT);
        }

        /*CONTENT*/
        if (contentType != null && contentType != ContentType.NONE
                || contentGroupingType != null && contentGroupingType != ContentGroupingType.NONE) {
            result.add(Key.CONTENT_TYPE);
        }

        /*CHANNEL NAME*/
        if (channelGroupingType != null && channelGroupingType != ChannelGroupingType.NONE) {
            result.add(Key.CHANNEL_NAME);
        }

        /*CHANNEL GENRE*/
        if (StringUtils.isNoneBlank(genre) || genreGroupingType != null && genreGroupingType != GenreGroupingType.NONE) {
            result.add(Key.CHANNEL_GENRE);
        }

        /*LAST MILE TECH*/
        if (lastMileTechnology != null && lastMileTechnology != LastMileTechnologyType.NONE
                || lastMileTechnologyGrouping != null && lastMileTechnologyGrouping != LastMileTechnologyGroupingType.NONE) {
            result.add(Key.LAST_MILE_TECH);
        }

        /*LAST INCH TECH*/
        if (lastInchTechnology != null && lastInchTechnology != LastInchTechnologyType.NONE
                || lastInchTechnologyGrouping != null && lastInchTechnologyGrouping != LastInchTechnologyGroupingType.NONE) {
            result.add(Key.LAST_INCH_TECH);
        }

        /*MANUFACTURE*/
        if (StringUtils.isNoneBlank(manufacture) || manufactureGrouping != null && manufactureGrouping != ManufactureGroupingType.NONE) {
            result.add(Key.MANUFACTURE);
        }

        /*EQUIPMENT*/
        if (StringUtils.isNotBlank(equipmentType) || equipmentGrouping == EquipmentGroupingType.SELF) {
            // Equipment is the one dimension split over two keys. A type filter or SELF grouping
            // gives EQUIPMENT_TYPE, and SW grouping gives SW_VERSION; with equipmentType set and
            // SW grouping, both keys are added.
            result.add(Key.EQUIPMENT_TYPE);
        }
        if (equipmentGrouping == EquipmentGroupingType.SW) {
            result.add(Key.SW_VERSION);
        }

        /*ABONENT GROUP*/
        if (StringUtils.isNoneBlank(abonentGroup) || abonentGrouping != null && abonentGrouping != AbonentGroupingType.NONE) {
            result.add(Key.ABONENT_TYPE);
        }

        /*PROBE*/
        if (StringUtils.isNoneBlank(probeName) || probeNameGroupingType == ProbeNameGroupingType.SELF) {
            // For probes, only SELF counts; any other grouping value adds the key only if the
            // probe name is non-blank.
            result.add(Key.PROBE);
        }
        /*PROBE BRAS*/
        if (StringUtils.isNoneBlank(probeBrasName) || probeBrasNameGroupingType == ProbeBrasNameGroupingType.SELF) {
            result.add(Key.PROBE_BRAS);
        }
        /*PROBE SOURCE URL*/
        if (StringUtils.isNoneBlank(probeSourceUrl) || probeSourceUrlGroupingType == ProbeSourceUrlGroupingType.SELF) {
            result.add(Key.PROBE_SOURCE_URL);
        }
        /*PROBE SOURCE TYPE*/
        if (probeSourceType != null && probeSourceType != ProbeSourceType.NONE
                || probeSourceTypeGroupingType == ProbeSourceTypeGroupingType.SELF) {
            // A probeSourceType of NONE counts as unset, the same as null.
            result.add(Key.PROBE_SOURCE_TYPE);
        }
        /*LINK LEVEL*/
        if(linkLevel != null || linkLevelGroupingType == LinkLevelGroupingType.SELF){
            result.add((Key.LINK_LEVEL));
        }

        /*ACC DEVICE ID*/
        if(accDeviceGroupingType == AccDeviceGroupingType.SELF){
            // Only SELF grouping can add the device keys, since they have no filter value.
            result.add((Key.ACC_DEVICE_ID));
        }

        /*AGG DEVICE ID*/
        if(aggDeviceGroupingType == AggDeviceGroupingType.SELF){
            result.add((Key.AGG_DEVICE_ID));
        }

        if (tvPlatformType != null || tvPlatformTypeGroupingType != null && tvPlatformTypeGroupingType != TvPlatformTypeGroupingType.NONE){
            result.add(Key.TV_PLATFORM);
        }

        // With no dimension selected, the projection is the root level. ROOT is returned alone,
        // never alongside other keys.
        if (result.isEmpty()) {
            result.add(Key.ROOT);
        }
        return result;
    }


    // Keeps only dimensions grouped by themselves. Filter values are ignored and, for most
    // dimensions, only SELF counts; abonent counts for any non-NONE value, location for each level
    // listed in locationGrouping, and equipment SW yields SW_VERSION. Example: cgs "X" with an
    // empty locationGrouping gives [CGS] from getProjectionKeys but [ROOT] here, while
    // locationGrouping "CGS:MRF" gives [CGS, MRF] in both.
    public List<Key> getProjectionGroupingKeys() {

        // Same CUSTOM override as in getProjectionKeys, including the possibly empty result.
        if (Optional.ofNullable(getKqiConfig()).map(v -> KqiConfigType.CUSTOM.equals(v.getType())).orElse(false)) {
            return getKqiConfigGroupingKeys();
        }
        List<Key> result = new ArrayList<>();

        if (subscriberTypeGroupingType == SubscriberTypeGroupingType.SELF) {
            result.add(Key.SUBSCRIBER_TYPE);
        }

        // Each check calls getLocationGroupingTypeEnumSet anew, re-parsing the stored string. An
        // unknown stored name makes any of these calls throw IllegalArgumentException.
        if (getLocationGroupingTypeEnumSet() != null && getLocationGroupingTypeEnumSet().contains(LocationGroupingType.CGS)) {
            result.add(Key.CGS);
        }
        if (getLocationGroupingTypeEnumSet() != null && getLocationGroupingTypeEnumSet().contains(LocationGroupingType.MRF)) {
            result.add(Key.MRF);
        }
        if (getLocationGroupingTypeEnumSet() != null && getLocationGroupingTypeEnumSet().contains(LocationGroupingType.RF)) {
            result.add(Key.RF);
        }
        if (getLocationGroupingTypeEnumSet() != null && getLocationGroupingTypeEnumSet().contains(LocationGroupingType.COUNTY)) {
            result.add(Key.COUNTY);
        }
        if (segmentGroupingType == SegmentGroupingType.SELF) {
            result.add(Key.SEGMENT);
        }
        if (contentGroupingType == ContentGroupingType.SELF) {
            result.add(Key.CONTENT_TYPE);
        }
        if (channelGroupingType == ChannelGroupingType.SELF) {
            result.add(Key.CHANNEL_NAME);
        }
        if (genreGroupingType == GenreGroupingType.SELF) {
            result.add(Key.CHANNEL_GENRE);
        }
        if (lastMileTechnologyGrouping == LastMileTechnologyGroupingType.SELF) {
            result.add(Key.LAST_MILE_TECH);
        }
        if (lastInchTechnologyGrouping == LastInchTechnologyGroupingType.SELF) {
            result.add(Key.LAST_INCH_TECH);
        }
        if (manufactureGrouping == ManufactureGroupingType.SELF) {
            result.add(Key.MANUFACTURE);
        }
        if (equipmentGrouping == EquipmentGroupingType.SELF) {
            result.add(Key.EQUIPMENT_TYPE);
        }
        if (equipmentGrouping == EquipmentGroupingType.SW) {
            result.add(Key.SW_VERSION);
        }
        // Here any abonent grouping other than NONE counts, unlike the SELF-only rule of the
        // neighbouring checks.
        if (abonentGrouping != null && abonentGrouping != AbonentGroupingType.NONE) {
            result.add(Key.ABONENT_TYPE);
        }
        if (probeNameGroupingType == ProbeNameGroupingType.SELF) {
            result.add(Key.PROBE);
        }
        if (probeBrasNameGroupingType == ProbeBrasNameGroupingType.SELF) {
            result.add(Key.PROBE_BRAS);
        }
        if (probeSourceUrlGroupingType == ProbeSourceUrlGroupingType.SELF) {
            result.add(Key.PROBE_SOURCE_URL);
        }
        if (probeSourceTypeGroupingType == ProbeSourceTypeGroupingType.SELF) {
            result.add(Key.PROBE_SOURCE_TYPE);
        }
        if (linkLevelGroupingType == LinkLevelGroupingType.SELF) {
            result.add((Key.LINK_LEVEL));
        }
        if (accDeviceGroupingType == AccDeviceGroupingType.SELF) {
            result.add((Key.ACC_DEVICE_ID));
        }
        if (aggDeviceGroupingType == AggDeviceGroupingType.SELF) {
            result.add((Key.AGG_DEVICE_ID));
        }
        if (tvPlatformTypeGroupingType == TvPlatformTypeGroupingType.SELF) {
            result.add(Key.TV_PLATFORM);
        }

        // Same root fallback as getProjectionKeys: ROOT appears only when nothing else was added.
        if (result.isEmpty()) {
            result.add(Key.ROOT);
        }
        return result;
    }

    // Builds cumulative grouping levels: list i holds the first i+1 keys. For non-CUSTOM configs
    // ROOT is dropped and the keys are sorted by Key order. Example: grouping keys [CGS, SEGMENT,
    // MANUFACTURE] yield [[CGS], [CGS, SEGMENT], [CGS, SEGMENT, MANUFACTURE]]. When only ROOT was
    // present, the result is empty. A CUSTOM config's list is used unsorted and unfiltered.
    public List<List<Key>> getAllGroupingKeys() {
        List<Key> keys;
        if (Optional.ofNullable(getKqiConfig()).map(v -> KqiConfigType.CUSTOM.equals(v.getType())).orElse(false)) {
            keys = getKqiConfigGroupingKeys();
        } else {
            // Reached only for non-CUSTOM configs, so getProjectionGroupingKeys takes its own
            // field-based path here rather than its CUSTOM branch.
            keys = this.getProjectionGroupingKeys()
                    .stream().filter(v -> v != Key.ROOT).sorted(Comparator.comparingInt(Key::getOrder)).collect(Collectors.toList());
        }

        List<List<Key>> result = new ArrayList<>();
        // The inner loop copies keys 0..i into list i, so list sizes run from 1 to n. Three keys
        // give three lists holding 1 + 2 + 3 = 6 entries.
        for (int i = 0; i < keys.size(); i++) {
            result.add(new ArrayList<>());
            for (int j = 0; j <= i; j++) {
                result.get(i).add(keys.get(j));
            }
        }
        return result;
    }


    // A missing config yields a new empty mutable list; otherwise whatever
    // KqiConfig.getGroupingKeysList returns is passed on unchanged.
    public List<Key> getKqiConfigGroupingKeys() {
        return Optional.ofNullable(getKqiConfig())
                .map(KqiConfig::getGroupingKeysList).orElse(new ArrayList<>());
    }

    // Splits the joined column; for example "A:B" gives [A, B]. The split result is a fixed-size
    // list, so add and remove throw UnsupportedOperationException, while the null or empty case
    // returns a new mutable list. String.split drops trailing empty items, so "A:" gives [A].
    public List<String> getManufactureStringList() {
        if (this.manufacture != null && !this.manufacture.isEmpty()) {
            return Arrays.asList(this.manufacture.split(JOIN_SYM));
        }
        return new ArrayList<>();
    }

    // A null or empty list leaves the current value untouched, so this setter never clears
    // manufacture.
    public void setManufactureList(List<String> manufactureList) {
        if (manufactureList != null && !manufactureList.isEmpty()) {
            this.manufacture = String.join(JOIN_SYM, manufactureList);
        }
    }

    // Same parsing and list rules as getManufactureStringList, applied to genre.
    public List<String> getGenreStringList() {
        if (this.genre != null && !this.genre.isEmpty()) {
            return Arrays.asList(this.genre.split(JOIN_SYM));
        }
        return new ArrayList<>();
    }

    // Returns the same content as getGenreStringList: the fixed-size split list when non-empty, or
    // otherwise a new empty list.
    public List<String> getGenreList() {
        List<String> genreStringList = this.getGenreStringList();
        if (!genreStringList.isEmpty()) {
            return genreStringList;
        }
        return new ArrayList<>();
    }

    // Like setManufactureList, a null or empty list leaves genre unchanged rather than clearing
    // it.
    public void setGenreList(List<String> genreList) {
        if (genreList != null && !genreList.isEmpty()) {
            this.genre = String.join(JOIN_SYM, genreList);
        }
    }

    // Shared reader for both location grouping forms below; the null and empty cases return a new
    // mutable list.
    private List<String> getLocationGroupingStringList() {
        if (this.locationGrouping != null && !this.locationGrouping.isEmpty()) {
            return Arrays.asList(this.locationGrouping.split(JOIN_SYM));
        }
        return new ArrayList<>();
    }

    // Each stored name goes through valueOf, so a name that is not a LocationGroupingType constant
    // throws IllegalArgumentException, and duplicates collapse. EnumSet.copyOf rejects an empty
    // non-EnumSet collection, which is why the empty case uses noneOf; this also means the result
    // is never null.
    public EnumSet<LocationGroupingType> getLocationGroupingTypeEnumSet() {
        Set<LocationGroupingType> locationGroupingTypeSet = this.getLocationGroupingStringList()
                .stream().map(LocationGroupingType::valueOf)
                .collect(Collectors.toSet());
        return locationGroupingTypeSet.isEmpty() ? EnumSet.noneOf(LocationGroupingType.class) : EnumSet.copyOf(locationGroupingTypeSet);
    }

    // Writes names in EnumSet iteration order, which is constant declaration order. An empty set
    // stores the empty string, which the readers treat as no grouping.
    public void setLocationGroupingTypeEnumSet(EnumSet<LocationGroupingType> locationGroupingTypeEnumSet) {
        this.locationGrouping = locationGroupingTypeEnumSet.stream()
                .map(Enum::name).collect(Collectors.joining(JOIN_SYM));
    }

    // Unlike the EnumSet form, this keeps the stored order and any duplicates.
    public List<LocationGroupingType> getLocationGroupingTypeList() {
        return this.getLocationGroupingStringList()
                .stream().map(LocationGroupingType::valueOf).collect(Collectors.toList());
    }

    // Stores names in the list's own order, duplicates included; an empty list stores the empty
    // string.
    public void setLocationGroupingTypeList(List<LocationGroupingType> locationGroupingTypeList) {
        this.locationGrouping = locationGroupingTypeList.stream()
                .map(Enum::name).collect(Collectors.joining(JOIN_SYM));
    }


    // StringUtils.isEmpty covers both null and empty, matching the explicit checks in the location
    // reader.
    private List<String> getUsageAreaStringList() {
        return StringUtils.isEmpty(this.usageArea) ? new ArrayList<>() : Arrays.asList(this.usageArea.split(JOIN_SYM));
    }

    // Same conversion rules as getLocationGroupingTypeEnumSet: an unknown name throws, duplicates
    // collapse, and empty gives noneOf.
    public EnumSet<KqiUsageAreaType> getUsageAreaTypeEnumSet() {
        Set<KqiUsageAreaType> usageAreaTypeSet = this.getUsageAreaStringList().stream()
                .map(KqiUsageAreaType::valueOf)
                .collect(Collectors.toSet());
        return usageAreaTypeSet.isEmpty() ? EnumSet.noneOf(KqiUsageAreaType.class) : EnumSet.copyOf(usageAreaTypeSet);
    }

    // An empty set stores the empty string, which is what the non-null usage_area column then
    // holds.
    public void setUsageAreaTypeEnumSet(EnumSet<KqiUsageAreaType> usageAreaTypeEnumSet) {
        this.usageArea = usageAreaTypeEnumSet.stream()
                .map(Enum::name).collect(Collectors.joining(JOIN_SYM));
    }

    // True only for the six CUSTOM_* types listed; plain CUSTOM and every other type fall out of
    // the switch and return false. Precondition: kqiConfig and its type are non-null, since
    // switching on a null enum throws NullPointerException.
    public boolean isKqiConstructorProjection() {
        switch (this.getKqiConfig().getType()) {
            case CUSTOM_KAB_ITV:
            case CUSTOM_KAB_BROADBAND:
            case CUSTOM_KRSPD:
            case CUSTOM_KMSPD:
            case CUSTOM_KINTERNET:
            case CUSTOM_KAB_B2B_FAILURE:
                return true;
        }
        return false;

    }


    // Dimensions the key methods can produce. order fixes the sort in getAllGroupingKeys and
    // matches the sequence in which both key methods append keys. name comes from the constants
    // above, and chColumn is the label fromChColumn looks keys up by. ROOT, with order -1, stands
    // for no grouping and has no chColumn.
    public enum Key {
        ROOT(-1, ROOT_NAME, null),
        SUBSCRIBER_TYPE(0, SUBSCRIBER_TYPE_NAME, "SUBSCRIBER_TYPE"),
        CGS(1, CGS_NAME, "CGS"),
        MRF(2, MRF_NAME, "MRF"),
        RF(3, RF_NAME, "RF"),
        COUNTY(4, COUNTY_NAME, "COUNTY"),
        SEGMENT(5, SEGMENT_NAME, "SEGMENT"),
        CONTENT_TYPE(6, CONTENT_TYPE_NAME, "CONTENT_TYPE"),
        CHANNEL_NAME(7, CHANNEL_NAME_NAME, "CHANNEL_NAME"),
        CHANNEL_GENRE(8, CHANNEL_GENRE_NAME, "CHANNEL_GENRE"),
        LAST_MILE_TECH(9, LAST_MILE_TECH_NAME, "LAST_MILE_TECHNOLOGY"),
        LAST_INCH_TECH(10, LAST_INCH_TECH_NAME, "LAST_INCH_TECHNOLOGY"),
        MANUFACTURE(11, MANUFACTURE_NAME, "MANUFACTURE"),
        EQUIPMENT_TYPE(12, EQUIPMENT_TYPE_NAME, "EQUIPMENT"),
        SW_VERSION(13, SW_VERSION_NAME, "SW_VERSION"),
        ABONENT_TYPE(14, ABONENT_TYPE_NAME, "ABONENT_GROUP"),
        PROBE(15, PROBE_NAME, "PROBE"),
        PROBE_BRAS(16, PROBE_BRAS_NAME, "PROBE_BRAS"),
        PROBE_SOURCE_URL(17, PROBE_SOURCE_URL_NAME, "PROBE_SOURCE_URL"),
        PROBE_SOURCE_TYPE(18, PROBE_SOURCE_TYPE_NAME, "PROBE_SOURCE_TYPE"),
        LINK_LEVEL(19, LINK_LEVEL_NAME, "LINK_LEVEL"),
        ACC_DEVICE_ID(20, ACC_DEVICE_ID_NAME, "ACC_DEVICE_ID"),
        AGG_DEVICE_ID(21, AGG_DEVICE_ID_NAME, "AGG_DEVICE_ID"),
        PLATFORM(22, PLATFORM_NAME, "PLATFORM"),
        TV_PLATFORM(23, TV_PLATFORM_TYPE_NAME, "TV_PLATFORM");

        private int order;
        private String name;
        private String chColumn;

        Key(int order, String name, String chColumn) {
            this.order = order;
            this.name = name;
            this.chColumn = chColumn;
        }

        /**
         * Built once at class initialisation from every constant, keyed by chColumn.
         * Collectors.toMap throws IllegalStateException on a duplicate key, so each label must
         * stay unique across constants.
         */
        private static final Map<String, Key> CH_COLUMN_CODE_MAP = Arrays.stream(Key.values())
                .collect(Collectors.toMap(Key::getChColumn, Function.identity()));

        /**
         * Reverse lookup by label; for example "LAST_MILE_TECHNOLOGY" gives LAST_MILE_TECH. An
         * unknown label gives null rather than an exception.
         */
        public static Key fromChColumn(final String name) {
            return CH_COLUMN_CODE_MAP.get(name);
        }

        /**
         * Sort key in getAllGroupingKeys; ROOT's -1 would sort first, but ROOT is filtered out
         * there before sorting.
         */
        public int getOrder() {
            return order;
        }

        /**
         * Differs from the built-in name(): this returns the lower-case name, such as
         * "last_mile_technology" for LAST_MILE_TECH.
         */
        public String getName() {
            return name;
        }

        /**
         * Null only for ROOT.
         */
        public String getChColumn() {
            return chColumn;
        }
    }
}
