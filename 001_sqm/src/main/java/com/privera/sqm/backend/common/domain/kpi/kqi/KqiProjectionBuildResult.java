/*
 * Holds one KQI result row: a set of grouping dimensions, per-slot error, total, period and
 * influence weights, and per-slot unique MAC counters. It also carries the static arithmetic that
 * turns those arrays into a single KQI value and MAC counts. Rows are first merged by their
 * composite key across periods (reduceResultArraysByKey*). They are then either scored one by one
 * (calculateKqiPerRow) or folded into one value with counters (calculateKqiReducing and its
 * variants), guided by a Filter that getFilter picks from the config type and content type.
 * restoreContentType can instead split rows into one record per content-type slot.
 */
package com.privera.sqm.backend.common.domain.kpi.kqi;

import com.google.common.collect.Lists;
import com.privera.sqm.backend.common.domain.Platform;
import com.privera.sqm.backend.common.domain.kpi.kqi.enums.ContentGroupingType;
import com.privera.sqm.backend.common.domain.kpi.kqi.enums.ContentType;
import com.privera.sqm.backend.common.domain.kpi.kqi.enums.KqiConfigType;
import com.privera.sqm.backend.common.domain.kpi.kqi.enums.LastInchTechnologyType;
import com.privera.sqm.backend.common.domain.kpi.kqi.enums.LastMileTechnologyType;
import com.privera.sqm.backend.common.domain.kpi.kqi.enums.LinkLevelType;
import com.privera.sqm.backend.common.domain.kpi.kqi.enums.ProbeSourceType;
import com.privera.sqm.backend.common.domain.kpi.kqi.enums.SubscriberType;
import com.privera.sqm.dictionary.domain.TvPlatformType;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.Wither;

import org.apache.commons.lang.StringUtils;
import org.springframework.data.util.Pair;

/**
 * Lombok supplies getters, setters, equals/hashCode, both constructors and the with* methods;
 * restoreSingleRecord relies on the with* methods to build its output record.
 */
@SuppressFBWarnings(justification = "Generated code")
@Data
@Wither
@AllArgsConstructor
@NoArgsConstructor
public class KqiProjectionBuildResult implements Serializable {

    /**
     * Projects a row onto a single content-type slot. Weight arrays are read at
     * type.getSelectOrder(). The unique-MAC arrays are read one position further (selectOrder + 1)
     * except for NONE, because index 0 of those arrays holds the all-slots total. For example,
     * with selectOrder 2 and a non-NONE type, the MAC counters come from index 3, while value =
     * errWeight[2] / allWeight[2] = 5 / 20 = 0.25. The config argument is not read.
     */
    private static KqiProjectionBuildResult restoreSingleRecord(KqiConfigType config, ContentType type, KqiProjectionBuildResult result) {
        List<Long> uniqMacsArray = result.getUniqueMacsArr();
        Long uniqMacs = 0L;
        Integer selectOrder = type.getSelectOrder();
        // The size check guards the index that is about to be read; a null or too-short array
        // leaves the counter at 0 instead of throwing.
        if (uniqMacsArray != null && uniqMacsArray.size() > (type == ContentType.NONE ? selectOrder : selectOrder + 1)) {
            if (type == ContentType.NONE) {
                uniqMacs = uniqMacsArray.get(selectOrder);
            } else {
                uniqMacs = uniqMacsArray.get(selectOrder + 1);
            }
        }

        // Error-MAC counters use the same offset rule and the same fallback to 0 as the unique-MAC
        // counters above.
        List<Long> uniqMacsErrArray = result.getUniqueMacsErr();
        Long uniqErrMacs = 0L;
        if (uniqMacsErrArray != null && uniqMacsErrArray.size() > (type == ContentType.NONE ? selectOrder : selectOrder + 1)) {
            if (type == ContentType.NONE) {
                uniqErrMacs = uniqMacsErrArray.get(selectOrder);
            } else {
                uniqErrMacs = uniqMacsErrArray.get(selectOrder + 1);
            }
        }

        // Failed-MAC counters follow the same offset rule again.
        List<Long> uniqMacsFailArray = result.getUniqueMacsFail();
        Long uniqFailMacs = 0L;
        if (uniqMacsFailArray != null && uniqMacsFailArray.size() > (type == ContentType.NONE ? selectOrder : selectOrder + 1)) {
            if (type == ContentType.NONE) {
                uniqFailMacs = uniqMacsFailArray.get(selectOrder);
            } else {
                uniqFailMacs = uniqMacsFailArray.get(selectOrder + 1);
            }
        }

        // NaN marks "no value". It stays NaN when the slot has no unique MACs; in that case the
        // error and fail counters keep whatever was read.
        float calcResult = Float.NaN;
        if (uniqMacs > 0) {
            boolean valueChanged = false;
            // errWeight and allWeight are dereferenced here without a null check, so rows with
            // MACs must carry both lists. A missing index or a non-positive total leaves
            // valueChanged false.
            if (result.getErrWeight().size() > selectOrder && result.getAllWeight().size() > selectOrder) {
                Long errNum = result.getErrWeight().get(selectOrder);
                Long allNum = result.getAllWeight().get(selectOrder);
                if (allNum > 0) {
                    calcResult = (1f * errNum) / allNum;
                    valueChanged = true;
                }
            }
            // When no ratio could be formed, all three counters are cleared so that MAC counts
            // never appear alongside a NaN value.
            if (!valueChanged) {
                uniqMacs = 0L;
                uniqErrMacs = 0L;
                uniqFailMacs = 0L;
            } else {
                // At a ratio of exactly 1 the error and fail MAC counters are cleared; any other
                // ratio keeps them as read.
                if (calcResult == 1f) {
                    uniqErrMacs = 0L;
                    uniqFailMacs = 0L;
                }
            }
        }

        // The output is built from the input via the with* methods. It gets the chosen content
        // type, the raw (unclamped) ratio and the three counters; other fields come from the
        // input.
        return result
                .withId(result.getId())
                .withContentType(type)
                .withValue(calcResult)
                .withUniqueMacs(uniqMacs)
                .withUniqueErrMacs(uniqErrMacs)
                .withUniqueFailMacs(uniqFailMacs);
    }

    /**
     * Expands rows for content-type views. With neither content type nor grouping set, the input
     * list itself is returned. A set content type takes precedence and yields exactly one restored
     * record per input row. Otherwise grouping yields one record per part of the config type, so 3
     * rows and 6 parts give 18 records in row-major order.
     */
    public static List<KqiProjectionBuildResult> restoreContentType(List<KqiProjectionBuildResult> results, KqiProjection projection) {
        // NONE counts as unset for both the content type and the grouping.
        var hasContentType = projection.getContentType() != null && projection.getContentType() != ContentType.NONE;
        var hasContentGrouping = projection.getContentGroupingType() != null && projection.getContentGroupingType() != ContentGroupingType.NONE;
        if (!hasContentType && !hasContentGrouping) {
            return results;
        }
        final List<KqiProjectionBuildResult> restoredResults = new ArrayList<>();
        for (KqiProjectionBuildResult result : results) {
            if (hasContentType) {
                restoredResults.add(restoreSingleRecord(projection.getKqiConfig().getType(), projection.getContentType(), result));
            } else {
                // The parts list comes from the config type; each part becomes its own record with
                // its own selectOrder.
                List<ContentType> possibleTypes = projection.getKqiConfig().getType().getParts();
                for (ContentType type : possibleTypes) {
                    restoredResults.add(restoreSingleRecord(projection.getKqiConfig().getType(), type, result));
                }
            }
        }
        return restoredResults;
    }

    /**
     * Per-query selection rules for the slot arrays. normalizeFilter flags which weight slots
     * contribute influence. useAllUniqMacs chooses the all-slots total at MAC index 0.
     * uniqMacsFilter flags MAC slots, with its entry i applying to MAC index i + 1.
     * filteredByContentType turns a zero influence into 1 for selected slots.
     */
    @Data
    @Builder
    public static class Filter {
        List<Boolean> normalizeFilter;
        Boolean useAllUniqMacs;
        List<Boolean> uniqMacsFilter;
        Boolean filteredByContentType;
    }

    /**
     * Maps the config type and content type to a Filter. The list length equals the slot count of
     * the config type: 6 for KAB/KAB2, 4 for broadband and B2B failure, 2 for KRSPD, 3 for B2B
     * degradation, 5 for KI_CNT and 1 otherwise. A matching content type sets exactly one flag,
     * for example VOD → slot 1. A null or unmatched content type selects every slot, sets
     * useAllUniqMacs, and leaves uniqMacsFilter null, which is only read when useAllUniqMacs is
     * false.
     */
    public static Filter getFilter(KqiConfigType configType, ContentType contentType) {
        return switch (configType) {
            case KAB -> (contentType != null ?
                    switch (contentType) {
                        // For KAB the slot order is LIVE 0, VOD 1, PVR 2, CHANNEL_SWITCH 3,
                        // LOADING 4 and EPG 5. The weight flags and the MAC flags match for each
                        // type.
                        case CHANNEL_SWITCH -> Filter.builder()
                                .normalizeFilter(Lists.newArrayList(false, false, false, true, false, false))
                                .useAllUniqMacs(false)
                                .uniqMacsFilter(Lists.newArrayList(false, false, false, true, false, false))
                                .filteredByContentType(true)
                                .build();
                        case EPG -> Filter.builder()
                                .normalizeFilter(Lists.newArrayList(false, false, false, false, false, true))
                                .useAllUniqMacs(false)
                                .uniqMacsFilter(Lists.newArrayList(false, false, false, false, false, true))
                                .filteredByContentType(true)
                                .build();
                        case LIVE -> Filter.builder()
                                .normalizeFilter(Lists.newArrayList(true, false, false, false, false, false))
                                .useAllUniqMacs(false)
                                .uniqMacsFilter(Lists.newArrayList(true, false, false, false, false, false))
                                .filteredByContentType(true)
                                .build();
                        case LOADING -> Filter.builder()
                                .normalizeFilter(Lists.newArrayList(false, false, false, false, true, false))
                                .useAllUniqMacs(false)
                                .uniqMacsFilter(Lists.newArrayList(false, false, false, false, true, false))
                                .filteredByContentType(true)
                                .build();
                        case PVR -> Filter.builder()
                                .normalizeFilter(Lists.newArrayList(false, false, true, false, false, false))
                                .useAllUniqMacs(false)
                                .uniqMacsFilter(Lists.newArrayList(false, false, true, false, false, false))
                                .filteredByContentType(true)
                                .build();
                        case VOD -> Filter.builder()
                                .normalizeFilter(Lists.newArrayList(false, true, false, false, false, false))
                                .useAllUniqMacs(false)
                                .uniqMacsFilter(Lists.newArrayList(false, true, false, false, false, false))
                                .filteredByContentType(true)
                                .build();
                        // An unmatched content type such as NONE falls back to the all-slots
                        // filter, the same as a null content type.
                        default -> Filter.builder()
                                .normalizeFilter(Lists.newArrayList(true, true, true, true, true, true))
                                .useAllUniqMacs(true)
                                .filteredByContentType(false)
                                .build();
                    }
                    : Filter.builder()
                            .normalizeFilter(Lists.newArrayList(true, true, true, true, true, true))
                            .useAllUniqMacs(true)
                            .filteredByContentType(false)
                            .build());
            // KAB2 uses the same six-slot layout and flags as KAB.
            case KAB2 -> (contentType != null ?
                    switch (contentType) {
                        case CHANNEL_SWITCH -> Filter.builder()
                                .normalizeFilter(Lists.newArrayList(false, false, false, true, false, false))
                                .useAllUniqMacs(false)
                                .uniqMacsFilter(Lists.newArrayList(false, false, false, true, false, false))
                                .filteredByContentType(true)
                                .build();
                        case EPG -> Filter.builder()
                                .normalizeFilter(Lists.newArrayList(false, false, false, false, false, true))
                                .useAllUniqMacs(false)
                                .uniqMacsFilter(Lists.newArrayList(false, false, false, false, false, true))
                                .filteredByContentType(true)
                                .build();
                        case LIVE -> Filter.builder()
                                .normalizeFilter(Lists.newArrayList(true, false, false, false, false, false))
                                .useAllUniqMacs(false)
                                .uniqMacsFilter(Lists.newArrayList(true, false, false, false, false, false))
                                .filteredByContentType(true)
                                .build();
                        case LOADING -> Filter.builder()
                                .normalizeFilter(Lists.newArrayList(false, false, false, false, true, false))
                                .useAllUniqMacs(false)
                                .uniqMacsFilter(Lists.newArrayList(false, false, false, false, true, false))
                                .filteredByContentType(true)
                                .build();
                        case PVR -> Filter.builder()
                                .normalizeFilter(Lists.newArrayList(false, false, true, false, false, false))
                                .useAllUniqMacs(false)
                                .uniqMacsFilter(Lists.newArrayList(false, false, true, false, false, false))
                                .filteredByContentType(true)
                                .build();
                        case VOD -> Filter.builder()
                                .normalizeFilter(Lists.newArrayList(false, true, false, false, false, false))
                                .useAllUniqMacs(false)
                                .uniqMacsFilter(Lists.newArrayList(false, true, false, false, false, false))
                                .filteredByContentType(true)
                                .build();
                        default -> Filter.builder()
                                .normalizeFilter(Lists.newArrayList(true, true, true, true, true, true))
                                .useAllUniqMacs(true)
                                .filteredByContentType(false)
                                .build();
                    }
                    : Filter.builder()
                            .normalizeFilter(Lists.newArrayList(true, true, true, true, true, true))
                            .useAllUniqMacs(true)
                            .filteredByContentType(false)
                            .build());
            // Broadband and B2B failure share a four-slot layout. The two content types in each
            // case land on the same slot: RAD/B2B_FAILURE_RAD 0, APM/FMPM1 1, TCP/FMPM2 2,
            // TR069/CMRTK 3.
            case KAB_BROADBAND, KAB_B2B_FAILURE -> (contentType != null ?
                    switch (contentType) {
                        case BROADBAND_APM, B2B_FAILURE_FMPM1 -> Filter.builder()
                                .normalizeFilter(Lists.newArrayList(false, true, false, false))
                                .useAllUniqMacs(false)
                                .uniqMacsFilter(Lists.newArrayList(false, true, false, false))
                                .filteredByContentType(true)
                                .build();
                        case BROADBAND_RAD, B2B_FAILURE_RAD -> Filter.builder()
                                .normalizeFilter(Lists.newArrayList(true, false, false, false))
                                .useAllUniqMacs(false)
                                .uniqMacsFilter(Lists.newArrayList(true, false, false, false))
                                .filteredByContentType(true)
                                .build();
                        case BROADBAND_TCP, B2B_FAILURE_FMPM2 -> Filter.builder()
                                .normalizeFilter(Lists.newArrayList(false, false, true, false))
                                .useAllUniqMacs(false)
                                .uniqMacsFilter(Lists.newArrayList(false, false, true, false))
                                .filteredByContentType(true)
                                .build();
                        case BROADBAND_TR069, B2B_FAILURE_CMRTK -> Filter.builder()
                                .normalizeFilter(Lists.newArrayList(false, false, false, true))
                                .useAllUniqMacs(false)
                                .uniqMacsFilter(Lists.newArrayList(false, false, false, true))
                                .filteredByContentType(true)
                                .build();
                        default -> Filter.builder()
                                .normalizeFilter(Lists.newArrayList(true, true, true, true))
                                .useAllUniqMacs(true)
                                .filteredByContentType(false)
                                .build();
                    }
                    : Filter.builder()
                            .normalizeFilter(Lists.newArrayList(true, true, true, true))
                            .useAllUniqMacs(true)
                            .filteredByContentType(false)
                            .build());
            // KRSPD has two slots, ACC at 0 and PM at 1, which calculateKrspdKqiReducing reads by
            // fixed index.
            case KRSPD -> (contentType != null ?
                    switch (contentType) {
                        case KRSPD_ACC -> Filter.builder()
                                .normalizeFilter(Lists.newArrayList(true, false))
                                .useAllUniqMacs(false)
                                .uniqMacsFilter(Lists.newArrayList(true, false))
                                .filteredByContentType(true)
                                .build();
                        case KRSPD_PM -> Filter.builder()
                                .normalizeFilter(Lists.newArrayList(false, true))
                                .useAllUniqMacs(false)
                                .uniqMacsFilter(Lists.newArrayList(false, true))
                                .filteredByContentType(true)
                                .build();
                        default -> Filter.builder()
                                .normalizeFilter(Lists.newArrayList(true, true))
                                .useAllUniqMacs(true)
                                .filteredByContentType(false)
                                .build();
                    }
                    : Filter.builder()
                            .normalizeFilter(Lists.newArrayList(true, true))
                            .useAllUniqMacs(true)
                            .filteredByContentType(false)
                            .build());
            // B2B degradation uses three slots: FMPM1 0, FMPM2 1, TR069 2.
            case KAB_B2B_DEG -> (contentType != null ?
                    switch (contentType) {
                        case B2B_DEG_FMPM1 -> Filter.builder()
                                .normalizeFilter(Lists.newArrayList(true, false, false))
                                .useAllUniqMacs(false)
                                .uniqMacsFilter(Lists.newArrayList(true, false, false))
                                .filteredByContentType(true)
                                .build();
                        case B2B_DEG_FMPM2 -> Filter.builder()
                                .normalizeFilter(Lists.newArrayList(false, true, false))
                                .useAllUniqMacs(false)
                                .uniqMacsFilter(Lists.newArrayList(false, true, false))
                                .filteredByContentType(true)
                                .build();
                        case B2B_DEG_TR069 -> Filter.builder()
                                .normalizeFilter(Lists.newArrayList(false, false, true))
                                .useAllUniqMacs(false)
                                .uniqMacsFilter(Lists.newArrayList(false, false, true))
                                .filteredByContentType(true)
                                .build();
                        default -> Filter.builder()
                                .normalizeFilter(Lists.newArrayList(true, true, true))
                                .useAllUniqMacs(true)
                                .filteredByContentType(false)
                                .build();
                    }
                    : Filter.builder()
                            .normalizeFilter(Lists.newArrayList(true, true, true))
                            .useAllUniqMacs(true)
                            .filteredByContentType(false)
                            .build());
            // KI_CNT and KI_OTT_CNT share five slots: LIVE, VOD, PVR, STANDBY, NO_CONTENT.
            case KI_CNT, KI_OTT_CNT -> (contentType != null ?
                    switch (contentType) {
                        case KI_CNT_LIVE -> Filter.builder()
                                .normalizeFilter(Lists.newArrayList(true, false, false, false, false))
                                .useAllUniqMacs(false)
                                .uniqMacsFilter(Lists.newArrayList(true, false, false, false, false))
                                .filteredByContentType(true)
                                .build();
                        case KI_CNT_VOD -> Filter.builder()
                                .normalizeFilter(Lists.newArrayList(false, true, false, false, false))
                                .useAllUniqMacs(false)
                                .uniqMacsFilter(Lists.newArrayList(false, true, false, false, false))
                                .filteredByContentType(true)
                                .build();
                        case KI_CNT_PVR -> Filter.builder()
                                .normalizeFilter(Lists.newArrayList(false, false, true, false, false))
                                .useAllUniqMacs(false)
                                .uniqMacsFilter(Lists.newArrayList(false, false, true, false, false))
                                .filteredByContentType(true)
                                .build();
                        case KI_CNT_STANDBY -> Filter.builder()
                                .normalizeFilter(Lists.newArrayList(false, false, false, true, false))
                                .useAllUniqMacs(false)
                                .uniqMacsFilter(Lists.newArrayList(false, false, false, true, false))
                                .filteredByContentType(true)
                                .build();
                        case KI_CNT_NO_CONTENT -> Filter.builder()
                                .normalizeFilter(Lists.newArrayList(false, false, false, false, true))
                                .useAllUniqMacs(false)
                                .uniqMacsFilter(Lists.newArrayList(false, false, false, false, true))
                                .filteredByContentType(true)
                                .build();
                        default -> Filter.builder()
                                .normalizeFilter(Lists.newArrayList(true, true, true, true, true))
                                .useAllUniqMacs(true)
                                .filteredByContentType(false)
                                .build();
                    }
                    : Filter.builder()
                            .normalizeFilter(Lists.newArrayList(true, true, true, true, true))
                            .useAllUniqMacs(true)
                            .filteredByContentType(false)
                            .build());
            // Any other config type gets a single-slot all-selecting filter, whatever the content
            // type.
            default -> Filter.builder()
                    .normalizeFilter(Lists.newArrayList(true))
                    .useAllUniqMacs(true)
                    .filteredByContentType(false)
                    .build();
        };
    }

    /**
     * Shortcut that takes both the config type and the content type from the projection.
     */
    private static Filter getFilter(KqiProjection projection) {
        return getFilter(projection.getKqiConfig().getType(), projection.getContentType());
    }

    public static void calculateKqiPerRow(Collection<KqiProjectionBuildResult> resultMap, KqiConfigType configType, ContentType contentType) {
        Filter filter = getFilter(configType, contentType);
        calculateKqiPerRow(resultMap, filter);
    }

    public static void calculateKqiPerRow(Collection<KqiProjectionBuildResult> resultMap, KqiProjection projection) {
        Filter filter = getFilter(projection);
        calculateKqiPerRow(resultMap, filter);
    }

    /**
     * Sets each row's value in place to a weighted mean of its per-slot ratios err/all. Each
     * weight is influence × normPeriod, with unselected slots weighted 0 and slots with no
     * positive total skipped. For example, ratios 0.1 and 0.3 with influences 2 and 1 and periods
     * 5 and 10 give (0.1·10 + 0.3·10) / 20 = 0.2. The mean is clamped to [0,1], and a total weight
     * of 0 yields NaN.
     */
    public static void calculateKqiPerRow(Collection<KqiProjectionBuildResult> resultMap, Filter filter) {
        for (var res : resultMap) {
            List<Long> errArr = res.getErrWeight();
            List<Long> allArr = res.getAllWeight();
            List<Long> influence = res.getInfluence();

            List<Long> normPeriod = res.getNormPeriod();
            Long denominator = 0L;
            Float numerator = 0F;
            // The loop runs over errWeight's length, so allWeight, influence, normPeriod and the
            // filter's flags must be at least that long.
            for (int i = 0; i < errArr.size(); i++) {
                Long koefAll = allArr.get(i);
                if (koefAll != null && koefAll > 0) {
                    Long koefErr = errArr.get(i);
                    Float koefKqi = (1f * koefErr) / koefAll;
                    // A null period counts as 0, so that slot adds no weight.
                    Long normalizedPeriod = normPeriod.get(i) != null ? normPeriod.get(i) : 0L;
                    // Unselected slots get influence 0. In a content-type filter a selected slot
                    // with influence 0 is counted as 1, so a single chosen slot still carries
                    // weight.
                    Long infValue = filter.getNormalizeFilter().get(i) ? (filter.getFilteredByContentType() && Objects.equals(influence.get(i), 0L) ? Long.valueOf(1L) : influence.get(i)) : Long.valueOf(0L);
                    Long weight = infValue * normalizedPeriod;
                    denominator = denominator + weight;
                    numerator = numerator + (koefKqi * weight);
                }
            }
            if (denominator > 0) {
                res.setValue(normalizeValue(numerator / denominator));
            } else {
                res.setValue(Float.NaN);
            }
        }
    }

    /**
     * Delegates to the reducing function the config type supplies, passing the filter derived for
     * it.
     */
    public static Pair<Float, Pair<Long, Pair<Long, Long>>> calculateKqiReducing(Collection<KqiProjectionBuildResult> resultMap, KqiConfigType configType, ContentType contentType) {
        Filter filter = getFilter(configType, contentType);
        return configType.getKqiReducingFunction().apply(resultMap, filter);
    }

    public static Pair<Float, Pair<Long, Pair<Long, Long>>> calculateKqiReducing(Collection<KqiProjectionBuildResult> resultMap, KqiProjection projection) {
        Filter filter = getFilter(projection);
        return projection.getKqiConfig().getType().getKqiReducingFunction().apply(resultMap, filter);
    }

    /**
     * Folds many rows into one KQI value plus unique, error and fail MAC counts, returned as
     * nested pairs (value, (unique, (err, fail))). The slot count is the longest allWeight list,
     * or 6 when the collection is empty, in which case the value is NaN and all counts are 0.
     */
    public static Pair<Float, Pair<Long, Pair<Long, Long>>> calculateKqiReducing(Collection<KqiProjectionBuildResult> resultMap, Filter filter) {
        int arraySize = resultMap.stream().mapToInt(v -> v.getAllWeight().size()).max().orElse(6);

        List<Float> koefResult = new ArrayList<>(Collections.nCopies(arraySize, 0f));
        List<Float> numeratorResult = new ArrayList<>(Collections.nCopies(arraySize, 0f));
        List<Long> denominatorResult = new ArrayList<>(Collections.nCopies(arraySize, 0L));
        List<Long> periodNormResult = new ArrayList<>(Collections.nCopies(arraySize, 0L));
        List<Long> influenceResult = new ArrayList<>(Collections.nCopies(arraySize, 0L));

        // MAC accumulators have one extra position because index 0 is the all-slots total and slot
        // i sits at index i + 1. Row MAC arrays longer than arraySize + 1 would overflow these
        // lists.
        List<Long> uniqMacs = new ArrayList<>(Collections.nCopies(arraySize + 1, 0L));
        List<Long> uniqErrMacs = new ArrayList<>(Collections.nCopies(arraySize + 1, 0L));
        List<Long> uniqFailMacs = new ArrayList<>(Collections.nCopies(arraySize + 1, 0L));
        for (var res : resultMap) {
            List<Long> influenceArray = res.getInfluence();

            List<Long> errArr = res.getErrWeight();
            List<Long> allArr = res.getAllWeight();
            List<Long> periodArr = res.getNormPeriod();

            //if filter contains data - only them selected.
            List<Long> uniqMacArr = res.getUniqueMacsArr();
            List<Long> uniqErrMacArr = res.getUniqueMacsErr();
            List<Long> uniqFailMacArr = res.getUniqueMacsFail();

            // Per slot, this sums the periods across rows and pools errors and totals. koefKqi ×
            // koefAll equals the error weight up to float rounding, so the pooled slot ratio is
            // Σerr / Σall, not an average of per-row ratios.
            for (int i = 0; i < errArr.size(); i++) {
                periodNormResult.set(i, periodNormResult.get(i) + periodArr.get(i));
                // The influence rule is the same as in calculateKqiPerRow, but here the value is
                // assigned rather than summed across rows.
                influenceResult.set(i, filter.getNormalizeFilter().get(i) ? (filter.getFilteredByContentType() && Objects.equals(influenceArray.get(i), 0L) ? Long.valueOf(1L) : influenceArray.get(i)) : Long.valueOf(0L));

                Long koefAll = allArr.get(i);
                if (koefAll != null && koefAll > 0) {
                    Long koefErr = errArr.get(i);
                    Float koefKqi = (1f * koefErr) / koefAll;
                    numeratorResult.set(i, numeratorResult.get(i) + (koefKqi * koefAll));
                    denominatorResult.set(i, denominatorResult.get(i) + koefAll);
                }
            }

            for (int i = 0; i < uniqMacArr.size(); i++) {
                uniqMacs.set(i, uniqMacs.get(i) + uniqMacArr.get(i));
            }

            for (int i = 0; i < uniqErrMacArr.size(); i++) {
                uniqErrMacs.set(i, uniqErrMacs.get(i) + uniqErrMacArr.get(i));
            }

            for (int i = 0; i < uniqFailMacArr.size(); i++) {
                uniqFailMacs.set(i, uniqFailMacs.get(i) + uniqFailMacArr.get(i));
            }

        }
        // Slots with no positive total keep ratio 0. Under a content-type filter they are marked
        // NaN when they have influence; both cases contribute nothing to the numerator below.
        for (int i = 0; i < koefResult.size(); i++) {
            if (denominatorResult.get(i) > 0) {
                koefResult.set(i, numeratorResult.get(i) / denominatorResult.get(i));
            } else if (filter.getFilteredByContentType()) {
                if (influenceResult.get(i) > 0) {
                    koefResult.set(i, Float.NaN);
                }
            }
        }

        Float numerator = 0F;
        Float denomenator = 0F;

        // The numerator adds ratio × influence × summed period only for nonzero, non-NaN ratios.
        // The denominator adds influence × period for every slot with a positive total. A slot
        // with ratio 0 therefore still dilutes the result: ratios 0.5 and 0, each with influence 1
        // and period 10, give 5 / 20 = 0.25.
        for (int i = 0; i < koefResult.size(); i++) {
            Float koeff = koefResult.get(i);
            numerator = numerator + (Math.signum(koeff) == 0 || koeff.isNaN() ? 0F : koeff * influenceResult.get(i) * periodNormResult.get(i));
            denomenator = denomenator + (denominatorResult.get(i) > 0 ? (influenceResult.get(i) * (periodNormResult.get(i))) : 0F);
        }

        // The result stays NaN when no selected slot had both data and positive influence ×
        // period; otherwise it is clamped to [0,1].
        float result = Float.NaN;
        if (denomenator > 0f) {
            result = normalizeValue(numerator / denomenator);
        }

        // In the all-slots case the stored totals at index 0 are returned directly.
        if (filter.getUseAllUniqMacs()) {
            Long uniqMacsCount = uniqMacs.size() > 0 ? uniqMacs.get(0) : 0L;
            Long uniqMacsErrCount = uniqErrMacs.size() > 0 ? uniqErrMacs.get(0) : 0L;
            Long uniqMacsFailCount = uniqFailMacs.size() > 0 ? uniqFailMacs.get(0) : 0L;
            return Pair.of(result, Pair.of(uniqMacsCount, Pair.of(uniqMacsErrCount, uniqMacsFailCount)));
        } else {
            // Otherwise the per-slot counters are summed for flagged slots only, reading flag i −
            // 1 for MAC index i. For example, a KAB VOD filter flags entry 1, so only MAC index 2
            // is counted.
            Long uniqMacsCount = 0L;
            for (int i = 1; i < uniqMacs.size(); i++) {
                if (filter.getUniqMacsFilter().get(i - 1)) {
                    uniqMacsCount = uniqMacsCount + uniqMacs.get(i);
                }
            }

            Long uniqMacsErrCount = 0L;
            for (int i = 1; i < uniqErrMacs.size(); i++) {
                if (filter.getUniqMacsFilter().get(i - 1)) {
                    uniqMacsErrCount = uniqMacsErrCount + uniqErrMacs.get(i);
                }
            }

            Long uniqMacsFailCount = 0L;
            for (int i = 1; i < uniqFailMacs.size(); i++) {
                if (filter.getUniqMacsFilter().get(i - 1)) {
                    uniqMacsFailCount = uniqMacsFailCount + uniqFailMacs.get(i);
                }
            }
            return Pair.of(result, Pair.of(uniqMacsCount, Pair.of(uniqMacsErrCount, uniqMacsFailCount)));
        }
    }

    /**
     * KRSPD variant that reads only slot 0 (ACC) and slot 1 (PM), so every row needs at least two
     * entries in errWeight, allWeight and normPeriod. Errors and totals are weighted by period
     * before summing. Each of the two ratios is clamped, and the result is their
     * influence-weighted mean. For example, 2/10 = 0.2 with influence 1 and 5/10 = 0.5 with
     * influence 3 give (0.2 + 1.5) / 4 = 0.425.
     */
    public static Pair<Float, Pair<Long, Pair<Long, Long>>> calculateKrspdKqiReducing(Collection<KqiProjectionBuildResult> resultMap, Filter filter) {
        int arraySize = resultMap.stream().mapToInt(v -> v.getAllWeight().size()).max().orElse(2);
        float accErr = 0f, pmErr = 0f;
        float accAll = 0f, pmAll = 0f;
        List<Long> influenceResult = new ArrayList<>(Collections.nCopies(arraySize, 0L));

        List<Long> uniqMacs = new ArrayList<>(Collections.nCopies(arraySize + 1, 0L));
        List<Long> uniqErrMacs = new ArrayList<>(Collections.nCopies(arraySize + 1, 0L));
        List<Long> uniqFailMacs = new ArrayList<>(Collections.nCopies(arraySize + 1, 0L));
        for (var res : resultMap) {

            List<Long> influenceArray = res.getInfluence();
            List<Long> periodArr = res.getNormPeriod();

            List<Long> errArr = res.getErrWeight();
            List<Long> allArr = res.getAllWeight();
            accErr = accErr + (1f * errArr.get(0)) * periodArr.get(0);
            pmErr = pmErr + (1f * errArr.get(1)) * periodArr.get(1);

            // These products are evaluated in long arithmetic and then widened to float.
            accAll = accAll + (allArr.get(0) * periodArr.get(0));
            pmAll = pmAll + (allArr.get(1) * periodArr.get(1));
            for (int i = 0; i < errArr.size(); i++) {
                influenceResult.set(i, filter.getNormalizeFilter().get(i) ? (filter.getFilteredByContentType() && Objects.equals(influenceArray.get(i), 0L) ? Long.valueOf(1L) : influenceArray.get(i)) : Long.valueOf(0L));
            }
            //if filter contains data - only them selected.
            List<Long> uniqMacArr = res.getUniqueMacsArr();
            List<Long> uniqErrMacArr = res.getUniqueMacsErr();
            List<Long> uniqFailMacArr = res.getUniqueMacsFail();
            for (int i = 0; i < uniqMacArr.size(); i++) {
                uniqMacs.set(i, uniqMacs.get(i) + uniqMacArr.get(i));
            }

            for (int i = 0; i < uniqErrMacArr.size(); i++) {
                uniqErrMacs.set(i, uniqErrMacs.get(i) + uniqErrMacArr.get(i));
            }

            for (int i = 0; i < uniqFailMacArr.size(); i++) {
                uniqFailMacs.set(i, uniqFailMacs.get(i) + uniqFailMacArr.get(i));
            }
        }

        float result = Float.NaN;
        float accResult = 0f, pmResult = 0f;
        long p1 = 0L, p2 = 0L;
        // A side's influence only counts when that side has a positive period-weighted total, so a
        // side without data cannot pull the mean toward 0.
        if (accAll > 0) {
            accResult = normalizeValue(accErr / accAll);
            p1 = influenceResult.get(0);
        }

        if (pmAll > 0) {
            pmResult = normalizeValue(pmErr / pmAll);
            p2 = influenceResult.get(1);
        }
        // With both influences 0 the result stays NaN. Both ratios are already clamped, so the
        // mean needs no further clamping.
        if (p1 > 0 || p2 > 0) {
            result = (p1 * accResult + p2 * pmResult) / (p1 + p2);
        }

        // MAC counters are chosen exactly as in calculateKqiReducing: the index-0 total, or
        // flagged slots offset by one.
        if (filter.getUseAllUniqMacs()) {
            Long uniqMacsCount = uniqMacs.size() > 0 ? uniqMacs.get(0) : 0L;
            Long uniqMacsErrCount = uniqErrMacs.size() > 0 ? uniqErrMacs.get(0) : 0L;
            Long uniqMacsFailCount = uniqFailMacs.size() > 0 ? uniqFailMacs.get(0) : 0L;
            return Pair.of(result, Pair.of(uniqMacsCount, Pair.of(uniqMacsErrCount, uniqMacsFailCount)));
        } else {
            Long uniqMacsCount = 0L;
            for (int i = 1; i < uniqMacs.size(); i++) {
                if (filter.getUniqMacsFilter().get(i - 1)) {
                    uniqMacsCount = uniqMacsCount + uniqMacs.get(i);
                }
            }

            Long uniqMacsErrCount = 0L;
            for (int i = 1; i < uniqErrMacs.size(); i++) {
                if (filter.getUniqMacsFilter().get(i - 1)) {
                    uniqMacsErrCount = uniqMacsErrCount + uniqErrMacs.get(i);
                }
            }

            Long uniqMacsFailCount = 0L;
            for (int i = 1; i < uniqFailMacs.size(); i++) {
                if (filter.getUniqMacsFilter().get(i - 1)) {
                    uniqMacsFailCount = uniqMacsFailCount + uniqFailMacs.get(i);
                }
            }
            return Pair.of(result, Pair.of(uniqMacsCount, Pair.of(uniqMacsErrCount, uniqMacsFailCount)));
        }
    }

    /**
     * KI_CNT variant that computes no ratio. The float it returns is the summed allWeight count,
     * for either index 0 or the flagged slots. The MAC counts follow the same selection, and the
     * fail count is always 0. Arrays are sized from the filter, so every row's arrays may hold at
     * most filter length + 1 entries.
     */
    public static Pair<Float, Pair<Long, Pair<Long, Long>>> calculateKiCntKqiReducing(Collection<KqiProjectionBuildResult> resultMap, Filter filter) {
        int arraySize = filter.getNormalizeFilter().size();

        //if filter contains data - only them selected.
        List<Long> uniqMacs = new ArrayList<>(Collections.nCopies(arraySize + 1, 0L));
        List<Long> uniqErrMacs = new ArrayList<>(Collections.nCopies(arraySize + 1, 0L));
        List<Long> uniqAllMacs = new ArrayList<>(Collections.nCopies(arraySize + 1, 0L));

        for (var res : resultMap) {
            for (int i = 0; i < res.getUniqueMacsArr().size(); i++) {
                uniqMacs.set(i, uniqMacs.get(i) + res.getUniqueMacsArr().get(i));
            }

            for (int i = 0; i < res.getUniqueMacsErr().size(); i++) {
                uniqErrMacs.set(i, uniqErrMacs.get(i) + res.getUniqueMacsErr().get(i));
            }

            // allWeight is summed into the same one-offset layout as the MAC arrays, so its index
            // 0 is read as the total here.
            for (int i = 0; i < res.getAllWeight().size(); i++) {
                uniqAllMacs.set(i, uniqAllMacs.get(i) + res.getAllWeight().get(i));
            }
        }

        if (filter.getUseAllUniqMacs()) {
            return Pair.of(uniqAllMacs.size() > 0 ? uniqAllMacs.get(0).floatValue() : 0F
                    , Pair.of(uniqMacs.size() > 0 ? uniqMacs.get(0) : 0L
                            , Pair.of(uniqErrMacs.size() > 0 ? uniqErrMacs.get(0) : 0L, 0L)));
        } else {
            Long uniqMacsCount = 0L;
            for (int i = 1; i < uniqMacs.size(); i++) {
                if (filter.getUniqMacsFilter().get(i - 1)) {
                    uniqMacsCount = uniqMacsCount + uniqMacs.get(i);
                }
            }
            Long uniqMacsErrCount = 0L;
            for (int i = 1; i < uniqErrMacs.size(); i++) {
                if (filter.getUniqMacsFilter().get(i - 1)) {
                    uniqMacsErrCount = uniqMacsErrCount + uniqErrMacs.get(i);
                }
            }

            Long uniqAllMacsCount = 0L;
            for (int i = 1; i < uniqAllMacs.size(); i++) {
                if (filter.getUniqMacsFilter().get(i - 1)) {
                    uniqAllMacsCount = uniqAllMacsCount + uniqAllMacs.get(i);
                }
            }
            return Pair.of(uniqAllMacsCount.floatValue(), Pair.of(uniqMacsCount, Pair.of(uniqMacsErrCount, 0L)));
        }
    }

    /**
     * Ignores its inputs and returns NaN with zero counts; its signature matches the other
     * reducers.
     */
    public static Pair<Float, Pair<Long, Pair<Long, Long>>> calculateEmptyKqiReducing(Collection<KqiProjectionBuildResult> resultMap, Filter filter) {
        return Pair.of(Float.NaN, Pair.of(0L, Pair.of(0L, 0L)));
    }

    /**
     * Merges rows from several periods by getKey(). The first row seen for a key becomes the
     * accumulator and is mutated in place: later rows with that key add their error, period and
     * total weights element-wise. Unique-MAC arrays, influence and scalar fields keep the first
     * row's values. The weight lists must therefore be mutable, and later rows' lists must be at
     * least as long as the first row's.
     */
    public static Map<String, KqiProjectionBuildResult> reduceResultArraysByKey(List<List<KqiProjectionBuildResult>> rawResults) {
        final Map<String, KqiProjectionBuildResult> totalWeightMap = new HashMap<>();
        for (final List<KqiProjectionBuildResult> rawSinglePeriodResults : rawResults) {
            for (final KqiProjectionBuildResult singleResult : rawSinglePeriodResults) {
                final String key = singleResult.getKey();
                KqiProjectionBuildResult weight = totalWeightMap.get(key);
                if (weight == null) {
                    totalWeightMap.put(key, singleResult);
                } else {
                    incrementWeightArrays(weight.getErrWeight(), singleResult.getErrWeight());
                    incrementWeightArrays(weight.getNormPeriod(), singleResult.getNormPeriod());
                    incrementWeightArrays(weight.getAllWeight(), singleResult.getAllWeight());
                }
            }
        }
        return totalWeightMap;
    }

    /**
     * Same merge as above, except periods are not summed. Afterwards, each key found in auxResults
     * takes the aux row's normPeriod list as its own. Keys missing from auxResults keep the first
     * row's periods.
     */
    public static Map<String, KqiProjectionBuildResult> reduceResultArraysByKeyNormWithAux(final List<List<KqiProjectionBuildResult>> rawResults,
                                                                                           final Map<String, KqiProjectionBuildResult> auxResults) {
        final Map<String, KqiProjectionBuildResult> totalWeightMap = new HashMap<>();
        for (final List<KqiProjectionBuildResult> rawSinglePeriodResults : rawResults) {
            for (final KqiProjectionBuildResult singleResult : rawSinglePeriodResults) {
                final String key = singleResult.getKey();
                KqiProjectionBuildResult weight = totalWeightMap.get(key);
                if (weight == null) {
                    totalWeightMap.put(key, singleResult);
                } else {
                    incrementWeightArrays(weight.getErrWeight(), singleResult.getErrWeight());
                    incrementWeightArrays(weight.getAllWeight(), singleResult.getAllWeight());
                }
            }
        }

        for (Map.Entry<String, KqiProjectionBuildResult> entry : totalWeightMap.entrySet()) {
            KqiProjectionBuildResult auxResult = auxResults.get(entry.getKey());
            if (auxResult != null) {
                KqiProjectionBuildResult mainResult = entry.getValue();
                mainResult.setNormPeriod(auxResult.getNormPeriod());
            }
        }

        return totalWeightMap;
    }

    /**
     * Adds source into target position by position over target's length, so a shorter source
     * throws and extra source entries are ignored.
     */
    private static void incrementWeightArrays(List<Long> target, List<Long> source) {
        for (int i = 0; i < target.size(); i++) {
            target.set(i, target.get(i) + source.get(i));
        }
    }

    /**
     * Clamps to [0,1]. NaN fails both comparisons and is returned unchanged, which lets "no value"
     * pass through.
     */
    protected static Float normalizeValue(Float value) {
        if (value < 0) return 0F;
        if (value > 1) return 1F;
        return value;
    }

    /**
     * Composite grouping key: 22 dimension values joined with "_", where null or blank values
     * become empty strings. For example, mrf "A" with everything else empty gives "A" followed by
     * 21 underscores. genre is not part of this key, although getKeyByKeyType can select it.
     */
    public String getKey() {
        return String.join("_", Lists.newArrayList(
                normString(mrf),
                normString(rf),
                normString(cgs),
                lastMileTechnology != null ? lastMileTechnology.name() : "",
                lastInchTechnology != null ? lastInchTechnology.name() : "",
                normString(manufacture),
                normString(equipmentType),
                normString(abonentGroup),
                normString(swVersion),
                contentType != null ? contentType.name() : "",
                normString(county),
                normString(channelName),
                segment != null ? segment.toString() : "",
                normString(probeName),
                normString(probeBrasName),
                normString(probeSourceUrl),
                probeSourceType != null ? probeSourceType.toString() : "",
                linkLevel != null ? linkLevel.toString() : "",
                normString(accDeviceId),
                normString(aggDeviceId),
                subscriberType != null ? subscriberType.name() : "",
                tvPlatformType != null ? tvPlatformType.name() : ""
        ));
    }

    /**
     * Null, empty and whitespace-only values all map to "".
     */
    public static String normString(final String value) {
        return StringUtils.isNotBlank(value) ? value : "";
    }

    /**
     * Returns the single dimension named by key, normalised like getKey. ROOT yields the key's own
     * name, and any key without a case yields "".
     */
    public String getKeyByKeyType(final KqiProjection.Key key) {
        return switch (key) {
            case SUBSCRIBER_TYPE -> getSubscriberType() != null ? normString(getSubscriberType().name()) : "";
            case CGS -> normString(getCgs());
            case MRF -> normString(getMrf());
            case RF -> normString(getRf());
            case COUNTY -> normString(getCounty());
            case SEGMENT -> getSegment() != null ? normString(getSegment().toString()) : "";
            case CONTENT_TYPE -> getContentType() != null ? normString(getContentType().name()) : "";
            case CHANNEL_NAME -> normString(getChannelName());
            case CHANNEL_GENRE -> normString(getGenre());
            case LAST_MILE_TECH -> getLastMileTechnology() != null ? normString(getLastMileTechnology().name()) : "";
            case LAST_INCH_TECH -> getLastInchTechnology() != null ? normString(getLastInchTechnology().name()) : "";
            case MANUFACTURE -> normString(getManufacture());
            case EQUIPMENT_TYPE -> normString(getEquipmentType());
            case SW_VERSION -> normString(getSwVersion());
            case ABONENT_TYPE -> normString(getAbonentGroup());
            case PROBE -> normString(getProbeName());
            case PROBE_BRAS -> normString(getProbeBrasName());
            case PROBE_SOURCE_URL -> normString(getProbeSourceUrl());
            case PROBE_SOURCE_TYPE -> getProbeSourceType() != null ? normString(getProbeSourceType().name()) : "";
            case LINK_LEVEL -> getLinkLevel() != null ? normString(getLinkLevel().name()) : "";
            case ACC_DEVICE_ID -> normString(getAccDeviceId());
            case AGG_DEVICE_ID -> normString(getAggDeviceId());
            case TV_PLATFORM -> getTvPlatformType() != null ? normString(getTvPlatformType().name()) : "";
            case ROOT -> KqiProjection.Key.ROOT.getName();
            default -> "";
        };
    }

    /**
     * Keeps the rows whose every requested dimension equals the given value. An empty filter list
     * keeps all rows, because allMatch on an empty stream is true. The result is a new list.
     */
    public static List<KqiProjectionBuildResult> filterByKey(final List<Pair<KqiProjection.Key, String>> filterToReduce, final List<KqiProjectionBuildResult> results) {
        return results.stream().filter(r -> filterToReduce.stream().allMatch(f -> r.getKeyByKeyType(f.getFirst()).equals(f.getSecond()))).collect(Collectors.toList());
    }

    /**
     * Dimension fields below feed getKey and getKeyByKeyType.
     */
    private String id;
    private KqiProjectionBuild build;
    private String mrf;
    private String rf;
    private String cgs;
    private LastMileTechnologyType lastMileTechnology;
    private LastInchTechnologyType lastInchTechnology;
    private String manufacture;
    private String equipmentType;
    private String abonentGroup;
    private String swVersion;
    private ContentType contentType;
    private String county;
    private String genre;
    private String channelName;
    private Integer segment;
    private String probeName;
    private String probeBrasName;
    private String probeSourceUrl;
    private ProbeSourceType probeSourceType;
    private LinkLevelType linkLevel;
    private String accDeviceId;
    private String aggDeviceId;

    /**
     * The computed KQI; NaN means it could not be computed.
     */
    private Float value;
    /**
     * Per-record counters set by restoreSingleRecord: unique, error and failed MACs.
     */
    private Long uniqueMacs;

    /**
     * MAC arrays use index 0 for the all-slots total and index i + 1 for slot i.
     */
    private List<Long> uniqueMacsArr;
    private List<Long> uniqueMacsErr;
    private List<Long> uniqueMacsFail;
    private Long uniqueErrMacs;
    private Long uniqueFailMacs;

    /**
     * Per-slot arrays indexed by slot: error weight, total weight, normalisation period and
     * influence. The reducers and incrementWeightArrays expect them non-null, mutable and aligned
     * in length.
     */
    private List<Long> errWeight;
    private List<Long> allWeight;
    private List<Long> normPeriod;
    private List<Long> influence;

    private List<String> values;
    private List<String> names;
    private String projectionName;

    private boolean predefined;
    private boolean constructed;

    private String groupingKey;

    private Platform platform;

    private SubscriberType subscriberType;
    private TvPlatformType tvPlatformType;
}
