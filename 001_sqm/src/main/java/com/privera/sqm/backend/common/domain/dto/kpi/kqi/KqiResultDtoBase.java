/*
 * Holds one KQI result row as a Jackson-mapped data carrier, with location, equipment, content,
 * probe and counter fields written under snake_case JSON names. Lombok generates the accessors,
 * and equals, hashCode and toString also cover the inherited DomainIdDto state. It also generates
 * a no-argument constructor and an all-argument constructor. getFilterToReduce turns whichever
 * dimension fields are set into an ordered list of projection key/value pairs, and it is kept out
 * of JSON output.
 */
package com.privera.sqm.backend.common.domain.dto.kpi.kqi;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.privera.sqm.backend.common.domain.dto.DomainIdDto;
import com.privera.sqm.backend.common.domain.kpi.kqi.KqiProjection;
import com.privera.sqm.backend.common.domain.kpi.kqi.enums.ContentType;
import com.privera.sqm.backend.common.domain.kpi.kqi.enums.LastInchTechnologyType;
import com.privera.sqm.backend.common.domain.kpi.kqi.enums.LastMileTechnologyType;
import com.privera.sqm.backend.common.domain.kpi.kqi.enums.LinkLevelType;
import com.privera.sqm.backend.common.domain.kpi.kqi.enums.ProbeSourceType;
import com.privera.sqm.backend.common.domain.kpi.kqi.enums.SubscriberType;
import com.privera.sqm.backend.common.domain.kpi.kqi.enums.WeightColumnType;

import java.beans.ConstructorProperties;
import java.util.LinkedList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;
import org.apache.commons.lang3.StringUtils;
import org.springframework.data.util.Pair;

/**
 * The all-argument constructor takes its parameters in field declaration order, and these 27 names
 * label them in that same order. Adding, removing or reordering a field means editing this list to
 * match, or values get bound to the wrong property.
 */
@Data
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
@AllArgsConstructor(onConstructor_ = @ConstructorProperties({"mrf", "rf", "county", "cgs", "lastMileTechnology",
        "lastInchTechnology", "manufacture", "equipmentType", "abonentGroup", "swVersion", "contentType", "segment",
        "uniqueMacs", "uniqueErrMacs", "uniqueFailMacs", "channelName", "channelGenre", "weight", "weightColumnType",
        "probeName", "probeBrasName", "probeSourceUrl", "probeSourceType", "linkLevel", "subscriberType",
        "tvPlatformType", "groupingKey"}))
@NoArgsConstructor
public class KqiResultDtoBase extends DomainIdDto {
    @JsonProperty("mrf")
    private String mrf;
    @JsonProperty("rf")
    private String rf;
    @JsonProperty("county")
    private String county;
    @JsonProperty("cgs")
    private String cgs;

    @JsonProperty("last_mile_technology")
    private LastMileTechnologyType lastMileTechnology;
    @JsonProperty("last_inch_technology")
    private LastInchTechnologyType lastInchTechnology;
    @JsonProperty("manufacture")
    private String manufacture;
    @JsonProperty("equipment_type")
    private String equipmentType;
    @JsonProperty("abonent_group")
    private String abonentGroup;
    // swVersion has no projection key, so it never appears in the filter pairs.
    @JsonProperty("sw_version")
    private String swVersion;

    @JsonProperty("content_type")
    private ContentType contentType;
    @JsonProperty("segment")
    private Integer segment;

    // The three MAC counters, weight and weightColumnType are measurements rather than dimensions,
    // and getFilterToReduce ignores them.
    @JsonProperty("unique_macs")
    private Long uniqueMacs;
    @JsonProperty("unique_err_macs")
    private Long uniqueErrMacs;
    @JsonProperty("unique_fail_macs")
    private Long uniqueFailMacs;
    @JsonProperty("channel_name")
    private String channelName;
    @JsonProperty("channel_genre")
    private String channelGenre;
    @JsonProperty("weight")
    private Long weight;
    @JsonProperty("weight_column_type")
    private WeightColumnType weightColumnType;

    @JsonProperty("probe_name")
    private String probeName;
    @JsonProperty("probe_bras_name")
    private String probeBrasName;
    @JsonProperty("probe_source_url")
    private String probeSourceUrl;
    @JsonProperty("probe_source_type")
    private ProbeSourceType probeSourceType;

    @JsonProperty("link_level")
    private LinkLevelType linkLevel;

    @JsonProperty("subscriber_type")
    private SubscriberType subscriberType;

    @JsonProperty("tv_platform_type")
    private String tvPlatformType;

    // groupingKey is also left out of the filter pairs.
    @JsonProperty("grouping_key")
    private String groupingKey;

    // Collects the set filter values as projection key/value pairs; falls back to ROOT when nothing is set
    @JsonIgnore
    public List<Pair<KqiProjection.Key, String>> getFilterToReduce() {
        // A LinkedList keeps insertion order, so the pairs follow the order of the checks below
        // rather than field declaration order, starting with subscriber type and then cgs, mrf, rf
        // and county.
        List<Pair<KqiProjection.Key, String>> result = new LinkedList<>();

        // Enum values are stored by name(). subscriberType and linkLevel have no NONE check, so
        // any non-null value is added.
        if (subscriberType != null) {
            result.add(Pair.of(KqiProjection.Key.SUBSCRIBER_TYPE, subscriberType.name()));
        }
        // With a single argument, isNotBlank and isNoneBlank behave the same: null, empty and
        // whitespace-only strings count as unset. For example, an mrf of "  " adds nothing.
        if (StringUtils.isNotBlank(cgs)) {
            result.add(Pair.of(KqiProjection.Key.CGS, cgs));
        }
        if (StringUtils.isNoneBlank(mrf)) {
            result.add(Pair.of(KqiProjection.Key.MRF, mrf));
        }
        if (StringUtils.isNoneBlank(rf)) {
            result.add(Pair.of(KqiProjection.Key.RF, rf));
        }
        if (StringUtils.isNoneBlank(county)) {
            result.add(Pair.of(KqiProjection.Key.COUNTY, county));
        }
        // A segment of 0 counts as unset, just like null. A segment of 5 adds (SEGMENT, "5").
        if (segment != null && segment != 0) {
            result.add(Pair.of(KqiProjection.Key.SEGMENT, segment.toString()));
        }
        // The NONE constant of each enum counts as unset, as it also does for the two technology
        // types and the probe source type below.
        if (contentType != null && contentType != ContentType.NONE) {
            result.add(Pair.of(KqiProjection.Key.CONTENT_TYPE, contentType.name()));
        }
        if (StringUtils.isNoneBlank(channelName)) {
            result.add(Pair.of(KqiProjection.Key.CHANNEL_NAME, channelName));
        }
        if (StringUtils.isNoneBlank(channelGenre)) {
            result.add(Pair.of(KqiProjection.Key.CHANNEL_GENRE, channelGenre));
        }
        if (lastMileTechnology != null && lastMileTechnology != LastMileTechnologyType.NONE) {
            result.add(Pair.of(KqiProjection.Key.LAST_MILE_TECH, lastMileTechnology.name()));
        }
        if (lastInchTechnology != null && lastInchTechnology != LastInchTechnologyType.NONE) {
            result.add(Pair.of(KqiProjection.Key.LAST_INCH_TECH, lastInchTechnology.name()));
        }
        if (StringUtils.isNoneBlank(manufacture)) {
            result.add(Pair.of(KqiProjection.Key.MANUFACTURE, manufacture));
        }
        if (StringUtils.isNotBlank(equipmentType)) {
            result.add(Pair.of(KqiProjection.Key.EQUIPMENT_TYPE, equipmentType));
        }
        if (StringUtils.isNoneBlank(abonentGroup)) {
            // abonentGroup is reported under the ABONENT_TYPE key, not under a key named after the
            // field.
            result.add(Pair.of(KqiProjection.Key.ABONENT_TYPE, abonentGroup));
        }
        if (StringUtils.isNoneBlank(probeName)) {
            result.add(Pair.of(KqiProjection.Key.PROBE, probeName));
        }
        if (StringUtils.isNoneBlank(probeBrasName)) {
            result.add(Pair.of(KqiProjection.Key.PROBE_BRAS, probeBrasName));
        }
        if (StringUtils.isNoneBlank(probeSourceUrl)) {
            result.add(Pair.of(KqiProjection.Key.PROBE_SOURCE_URL, probeSourceUrl));
        }
        // probeSourceUrl and probeSourceType are added independently of each other, so a row can
        // carry either one alone.
        if (probeSourceType != null && probeSourceType != ProbeSourceType.NONE) {
            result.add(Pair.of(KqiProjection.Key.PROBE_SOURCE_TYPE, probeSourceType.name()));
        }
        if (linkLevel != null) {
            result.add(Pair.of(KqiProjection.Key.LINK_LEVEL, linkLevel.name()));
        }
        if (StringUtils.isNotBlank(tvPlatformType)) {
            result.add(Pair.of(KqiProjection.Key.TV_PLATFORM, tvPlatformType));
        }
        // The result is never empty. When every dimension is unset, for example on a freshly
        // no-arg-constructed instance, the method returns the single pair (ROOT, "").
        if (result.isEmpty()) {
            result.add(Pair.of(KqiProjection.Key.ROOT, ""));
        }

        return result;
    }

}
