/*
 * Carries one KQI setup as a flat data object: the identity held by DomainIdDto, descriptive
 * fields, a period, and a long run of filter values, most of them followed by a matching grouping
 * choice. Lombok generates the accessors, equals, hashCode and toString. Most fields get
 * snake_case JSON keys through @JsonProperty. A filled instance can be built in one call through
 * the all-arguments constructor, whose @ConstructorProperties list gives parameter names at run
 * time. The empty constructor serves code that creates a blank object and fills it through
 * setters.
 */
package com.privera.sqm.backend.common.domain.dto.kpi.kqi;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.privera.sqm.backend.common.domain.dto.DomainIdDto;
import com.privera.sqm.backend.common.domain.kpi.kqi.enums.AbonentGroupingType;
import com.privera.sqm.backend.common.domain.kpi.kqi.enums.AccDeviceGroupingType;
import com.privera.sqm.backend.common.domain.kpi.kqi.enums.AggDeviceGroupingType;
import com.privera.sqm.backend.common.domain.kpi.kqi.enums.CalculationLevelType;
import com.privera.sqm.backend.common.domain.kpi.kqi.enums.ChannelGroupingType;
import com.privera.sqm.backend.common.domain.kpi.kqi.enums.ContentGroupingType;
import com.privera.sqm.backend.common.domain.kpi.kqi.enums.ContentType;
import com.privera.sqm.backend.common.domain.kpi.kqi.enums.CountyGroupingType;
import com.privera.sqm.backend.common.domain.kpi.kqi.enums.DateTimeGroupingType;
import com.privera.sqm.backend.common.domain.kpi.kqi.enums.EquipmentGroupingType;
import com.privera.sqm.backend.common.domain.kpi.kqi.enums.GenreGroupingType;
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

import java.beans.ConstructorProperties;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Set;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * callSuper = true brings the DomainIdDto fields into equals, hashCode and toString. Without it,
 * two objects with different ids but identical settings would compare equal.
 */
@Getter
@Setter
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class KqiProjectionDto extends DomainIdDto {

    private String name;

    @JsonProperty("display_name")
    private String displayName;

    @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME)
    private LocalDateTime created;

    /**
     * Primitive, so it reads 0 rather than null when never set, and the constructor cannot receive
     * null for it.
     */
    private long version;

    @JsonProperty("service_type")
    private ServiceType serviceType;

    private PeriodKqiDto period;

    /**
     * Primitive flag that defaults to false when never set.
     */
    private boolean hidden;

    @JsonProperty("date_time_grouping")
    private DateTimeGroupingType dateTimeGrouping;

    /**
     * The annotation repeats the field name, so the JSON key equals the Java name. rf, mrf and cgs
     * are plain strings with no grouping field of their own.
     */
    @JsonProperty("rf")
    private String rf;

    @JsonProperty("mrf")
    private String mrf;

    @JsonProperty("cgs")
    private String cgs;

    /**
     * A set, unlike the other grouping fields, which each hold a single value, so several location
     * groupings can be chosen together; under the Set contract, a value repeated in the input is
     * kept once. No value field goes with it.
     */
    @JsonProperty("location_grouping")
    private Set<LocationGroupingType> locationGroupingTypeSet;

    @JsonProperty("last_mile_technology")
    private LastMileTechnologyType lastMileTechnology;

    @JsonProperty("last_mile_technology_grouping")
    private LastMileTechnologyGroupingType lastMileTechnologyGrouping;

    @JsonProperty("last_inch_technology")
    private LastInchTechnologyType lastInchTechnology;

    @JsonProperty("last_inch_technology_grouping")
    private LastInchTechnologyGroupingType lastInchTechnologyGrouping;

    /**
     * The field is a list, so several manufacturers can be given at once. The list is kept as
     * passed in, not copied.
     */
    private List<String> manufacturer;

    /**
     * The JSON key is manufacturer_grouping although the field is manufactureGrouping. Clients see
     * the key, so search by both when tracing this value.
     */
    @JsonProperty("manufacturer_grouping")
    private ManufactureGroupingType manufactureGrouping;

    @JsonProperty("equipment_type")
    private String equipmentType;

    /**
     * Read and written as equipment_type_grouping, not under the field name.
     */
    @JsonProperty("equipment_type_grouping")
    private EquipmentGroupingType equipmentGrouping;

    @JsonProperty("abonent_group")
    private String abonentGroup;

    /**
     * The JSON key abonent_group_grouping follows the value key abonent_group, not the field name
     * abonentGrouping.
     */
    @JsonProperty("abonent_group_grouping")
    private AbonentGroupingType abonentGrouping;

    /**
     * The Java name is kqiConfigId but the JSON key is kqi_id.
     */
    @JsonProperty("kqi_id")
    private String kqiConfigId;

    @JsonProperty("content_type")
    private ContentType contentType;

    /**
     * This key ends in _grouping_type, while most other grouping keys end in _grouping.
     */
    @JsonProperty("content_grouping_type")
    private ContentGroupingType contentGroupingType;

    @JsonProperty("county")
    private String county;

    @JsonProperty("county_grouping")
    private CountyGroupingType countyGrouping;

    /**
     * Exposed as calculation_level. No grouping field goes with it.
     */
    @JsonProperty("calculation_level")
    private CalculationLevelType calculationLevelType;

    /**
     * A list like manufacturer, stored by reference as given.
     */
    @JsonProperty("genre")
    private List<String> genre;

    @JsonProperty("genre_grouping")
    private GenreGroupingType genreGroupingType;

    /**
     * A grouping choice with no value field beside it, like the location, acc_device and
     * agg_device groupings.
     */
    @JsonProperty("channel_grouping")
    private ChannelGroupingType channelGroupingType;

    /**
     * Segment and TvPlatformType come from the dictionary domain package rather than from the kqi
     * enums package that supplies the other filter types.
     */
    @JsonProperty("segment")
    private Segment segment;

    @JsonProperty("segment_grouping")
    private SegmentGroupingType segmentGroupingType;

    @JsonProperty("probe_name")
    private String probeName;

    @JsonProperty("probe_name_grouping")
    private ProbeNameGroupingType probeNameGroupingType;

    @JsonProperty("probe_bras_name")
    private String probeBrasName;

    @JsonProperty("probe_bras_name_grouping")
    private ProbeBrasNameGroupingType probeBrasNameGroupingType;

    @JsonProperty("probe_source_url")
    private String probeSourceUrl;

    @JsonProperty("probe_source_url_grouping")
    private ProbeSourceUrlGroupingType probeSourceUrlGroupingType;

    @JsonProperty("probe_source_type")
    private ProbeSourceType probeSourceType;

    @JsonProperty("probe_source_type_grouping")
    private ProbeSourceTypeGroupingType probeSourceTypeGroupingType;

    @JsonProperty("link_level")
    private LinkLevelType linkLevel;

    @JsonProperty("link_level_grouping")
    private LinkLevelGroupingType linkLevelGroupingType;

    /**
     * Two grouping choices with no value fields of their own.
     */
    @JsonProperty("acc_device_grouping")
    private AccDeviceGroupingType accDeviceGroupingType;

    @JsonProperty("agg_device_grouping")
    private AggDeviceGroupingType aggDeviceGroupingType;

    @JsonProperty("subscriber_type")
    private SubscriberType subscriberType;

    @JsonProperty("subscriber_type_grouping")
    private SubscriberTypeGroupingType subscriberTypeGroupingType;

    @JsonProperty("tv_platform_type")
    private TvPlatformType tvPlatformType;

    @JsonProperty("tv_platform_type_grouping")
    private TvPlatformTypeGroupingType tvPlatformTypeGroupingType;

    /**
     * Names must follow the exact order of the constructor parameters, because they are matched by
     * position. Jackson honours this annotation when choosing a creator. If two neighbouring
     * String parameters, such as rf and mrf, were swapped here, each would fill the other's field
     * with no error.
     */
    @ConstructorProperties({"name", "displayName", "created", "version", "serviceType", "period",
            "hidden", "dateTimeGrouping", "rf", "mrf", "cgs", "locationGroupingTypeSet",
            "lastMileTechnology", "lastMileTechnologyGrouping", "lastInchTechnology",
            "lastInchTechnologyGrouping", "manufacturer", "manufactureGrouping",
            "equipmentType", "equipmentGrouping", "abonentGroup", "abonentGrouping",
            "kqiConfigId", "contentType", "contentGroupingType",
            "county", "countyGrouping", "calculationLevelType",
            "genre", "genreGroupingType", "channelGroupingType",
            "segment", "segmentGroupingType",
            "probeName", "probeNameGroupingType",
            "probeBrasName", "probeBrasNameGroupingType",
            "probeSourceUrl", "probeSourceUrlGroupingType",
            "probeSourceType", "probeSourceTypeGroupingType",
            "linkLevel", "linkLevelGroupingType",
            "accDeviceGroupingType", "aggDeviceGroupingType",
            "subscriberType", "subscriberTypeGroupingType",
            "tvPlatformType", "tvPlatformTypeGroupingType"
    })
    public KqiProjectionDto(
            String name, String displayName, LocalDateTime created, long version,
            ServiceType serviceType, PeriodKqiDto period, boolean hidden,
            DateTimeGroupingType dateTimeGrouping, String rf, String mrf, String cgs,
            Set<LocationGroupingType> locationGroupingTypeSet,
            LastMileTechnologyType lastMileTechnology,
            LastMileTechnologyGroupingType lastMileTechnologyGrouping,
            LastInchTechnologyType lastInchTechnology,
            LastInchTechnologyGroupingType lastInchTechnologyGrouping, List<String> manufacturer,
            ManufactureGroupingType manufactureGrouping, String equipmentType,
            EquipmentGroupingType equipmentGrouping, String abonentGroup,
            AbonentGroupingType abonentGrouping, String kqiConfigId,
            ContentType contentType, ContentGroupingType contentGroupingType,
            String county, CountyGroupingType countyGrouping, CalculationLevelType calculationLevelType,
            List<String> genre, GenreGroupingType genreGroupingType, ChannelGroupingType channelGroupingType,
            Segment segment, SegmentGroupingType segmentGroupingType,
            String probeName, ProbeNameGroupingType probeNameGroupingType,
            String probeBrasName, ProbeBrasNameGroupingType probeBrasNameGroupingType,
            String probeSourceUrl, ProbeSourceUrlGroupingType probeSourceUrlGroupingType,
            ProbeSourceType probeSourceType, ProbeSourceTypeGroupingType probeSourceTypeGroupingType,
            LinkLevelType linkLevel, LinkLevelGroupingType linkLevelGroupingType,
            AccDeviceGroupingType accDeviceGroupingType, AggDeviceGroupingType aggDeviceGroupingType,
            SubscriberType subscriberType, SubscriberTypeGroupingType subscriberTypeGroupingType,
            TvPlatformType tvPlatformType, TvPlatformTypeGroupingType tvPlatformTypeGroupingType
    ) {
        // Every argument is stored as it is passed. The lists and the set are kept by reference,
        // so later changes the caller makes to them show up here. Null is accepted for every
        // non-primitive field.
        this.name = name;
        this.displayName = displayName;
        this.created = created;
        this.version = version;
        this.serviceType = serviceType;
        this.period = period;
        this.hidden = hidden;
        this.dateTimeGrouping = dateTimeGrouping;
        this.rf = rf;
        this.mrf = mrf;
        this.cgs = cgs;
        this.locationGroupingTypeSet = locationGroupingTypeSet;
        this.lastMileTechnology = lastMileTechnology;
        this.lastMileTechnologyGrouping = lastMileTechnologyGrouping;
        this.lastInchTechnology = lastInchTechnology;
        this.lastInchTechnologyGrouping = lastInchTechnologyGrouping;
        this.manufacturer = manufacturer;
        this.manufactureGrouping = manufactureGrouping;
        this.equipmentType = equipmentType;
        this.equipmentGrouping = equipmentGrouping;
        this.abonentGroup = abonentGroup;
        this.abonentGrouping = abonentGrouping;
        this.kqiConfigId = kqiConfigId;
        this.contentType = contentType;
        this.contentGroupingType = contentGroupingType;
        this.county = county;
        this.countyGrouping = countyGrouping;
        this.calculationLevelType = calculationLevelType;
        this.genre = genre;
        this.genreGroupingType = genreGroupingType;
        this.channelGroupingType = channelGroupingType;
        this.segment = segment;
        this.segmentGroupingType = segmentGroupingType;
        this.probeName = probeName;
        this.probeNameGroupingType = probeNameGroupingType;
        this.probeBrasName = probeBrasName;
        this.probeBrasNameGroupingType = probeBrasNameGroupingType;
        this.probeSourceUrl = probeSourceUrl;
        this.probeSourceUrlGroupingType = probeSourceUrlGroupingType;
        this.probeSourceType = probeSourceType;
        this.probeSourceTypeGroupingType = probeSourceTypeGroupingType;
        this.linkLevel = linkLevel;
        this.linkLevelGroupingType = linkLevelGroupingType;
        this.accDeviceGroupingType = accDeviceGroupingType;
        this.aggDeviceGroupingType = aggDeviceGroupingType;
        this.subscriberType = subscriberType;
        this.subscriberTypeGroupingType = subscriberTypeGroupingType;
        this.tvPlatformType = tvPlatformType;
        this.tvPlatformTypeGroupingType = tvPlatformTypeGroupingType;
    }

    /**
     * Declaring the full constructor removes Java's implicit default constructor. Code that
     * creates an empty instance and then fills it through the Lombok setters needs this one.
     */
    public KqiProjectionDto() {
    }
}
