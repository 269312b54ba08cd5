/*
 * Holds one KQI result row for a grouping key (MRF, GID, segment, last-mile technology, TV
 * platform, content type), with per-slot error and total weight arrays, normalization periods,
 * influences and unique-count arrays, and turns them into a ratio clamped to [0, 1] or NaN. Rows
 * that arrive per period are first merged by key with the reduceResult* methods, which add arrays
 * element by element into the first row seen for each key. A value is then computed per row
 * (calculateKqiPerRow, restoreContentType) or pooled across many rows (calculateKqiReducing). The
 * request type picks the formula: KAB, KAB2 and KAB_BROADBAND use influence- and period-weighted
 * error ratios, and every other type divides unique error counts by unique totals. getFilter picks
 * which slots take part, and filterByKey selects rows by the values of key dimensions.
 */
package com.privera.sqm.backend.common.domain.kpi.kqi;

import com.google.common.collect.Lists;
import com.privera.sqm.backend.common.domain.dto.kpi.kqi.KqiExternalRequestDto;
import com.privera.sqm.backend.common.domain.kpi.kqi.enums.ContentType;
import com.privera.sqm.backend.common.domain.kpi.kqi.enums.KqiExternalRequestType;
import com.privera.sqm.backend.common.domain.kpi.kqi.enums.LastMileTechnologyType;
import com.privera.sqm.dictionary.domain.TvPlatformType;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.Serializable;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.Wither;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.springframework.data.util.Pair;

/**
 * Lombok supplies getters, setters, both constructors and with-methods; the array fields are
 * indexed by the same slots as the Filter from getFilter (six TV slots, four broadband slots, or
 * one for other types), while uniqAll and uniqErr carry an extra leading entry.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Wither
@SuppressFBWarnings(justification = "Generated code")
public class KqiExternalTaskBuildResult implements Serializable {

  private String id;
  private Long taskId;
  private Long subtaskId;

  private KqiExternalRequestType externalKqiRequestType;

  private ZonedDateTime startDateTime;
  private ZonedDateTime endDateTime;

  private String mrf;
  private String gid;

  private LastMileTechnologyType lastMileTechnology;
  private Integer segment;
  private TvPlatformType tvPlatformType;
  private ContentType contentType;

  /**
   * Per-slot error and total weights; their ratio is the slot KQI, and a slot with a null or
   * non-positive total is skipped.
   */
  private List<Long> errWeight;
  private List<Long> allWeight;
  /**
   * normPeriod times influence is a slot's weight in the weighted formulas; a missing normPeriod
   * entry counts as 0 in the per-row calculation.
   */
  private List<Long> normPeriod;
  private List<Long> influence;

  /**
   * Index 0 is the overall unique count and index i+1 the count for filter slot i, as read by
   * getUniqCnt and the unique-count branches.
   */
  private List<Long> uniqAll;
  private List<Long> uniqErr;

  /**
   * Result ratio in [0, 1], or NaN when nothing could be weighted.
   */
  private Float value;

  /**
   * Unique totals behind value in the unique-count path; calculateKqiPerRow sets them only when
   * the unique total is positive.
   */
  private Long uniqAllValue;
  private Long uniqErrValue;

  /**
   * True only for the types that use the weighted error-ratio formula; the _DYN types and all
   * others use the unique-count formula.
   */
  private static boolean isKqiCalc(KqiExternalRequestType type) {
    return type == KqiExternalRequestType.KAB
        || type == KqiExternalRequestType.KAB2
        || type == KqiExternalRequestType.KAB_BROADBAND;
  }

  /**
   * Builds the row for one content type: the weighted types take errWeight and allWeight at the
   * type's select order, so errWeight[1]=3 and allWeight[1]=12 give 0.25, while the others divide
   * unique error by unique totals from getUniqCnt. The value stays NaN when the index is out of
   * range or the total is 0, and it is not clamped here.
   */
  private static KqiExternalTaskBuildResult restoreSingleRecord(
      ContentType type, KqiExternalTaskBuildResult result) {
    Integer selectOrder = type.getSelectOrder();
    float calcResult = Float.NaN;
    if (isKqiCalc(result.getExternalKqiRequestType())) {
      if (result.getErrWeight().size() > selectOrder
          && result.getAllWeight().size() > selectOrder) {
        Long errNum = result.getErrWeight().get(selectOrder);
        Long allNum = result.getAllWeight().get(selectOrder);
        if (allNum > 0) {
          calcResult = (1f * errNum) / allNum;
        }
      }
    } else {
      Long uniqMacs = getUniqCnt(type, selectOrder, result.getUniqAll());
      Long uniqErrMacs = getUniqCnt(type, selectOrder, result.getUniqErr());
      if (uniqMacs > 0) {
        calcResult = (1f * uniqErrMacs) / uniqMacs;
      }
      // These setters write into the input row before it is copied, so the copy returned for this
      // content type carries these counts while the input keeps those of the last type processed.
      result.setUniqAllValue(uniqMacs);
      result.setUniqErrValue(uniqErrMacs);
    }

    // withId with the same id returns the instance itself; the following withers build copies
    // through the all-args constructor, so the returned row can be a new instance sharing its list
    // fields with the input.
    return result.withId(result.getId()).withContentType(type).withValue(calcResult);
  }

  /**
   * For ContentType.NONE the select order indexes the list directly; for other types it is shifted
   * one past the overall count at index 0, so select order 2 reads index 3. A null or too short
   * list yields 0.
   */
  private static Long getUniqCnt(ContentType type, Integer selectOrder, List<Long> uniqCounts) {
    Long uniqMacs = 0L;
    if (uniqCounts != null && uniqCounts.size() > (type == ContentType.NONE ? selectOrder : selectOrder + 1)) {
      if (type == ContentType.NONE) {
        uniqMacs = uniqCounts.get(selectOrder);
      } else {
        uniqMacs = uniqCounts.get(selectOrder + 1);
      }
    }
    return uniqMacs;
  }

  /**
   * With no content types requested (null or empty), every row is computed in place with all slots
   * enabled and the same list is returned. Otherwise TV rows (KAB, KAB2 and their _DYN forms)
   * expand into one row per requested content type, so two such rows and three types give six
   * rows, and every other row is computed in place and kept once.
   */
  public static List<KqiExternalTaskBuildResult> restoreContentType(
      List<KqiExternalTaskBuildResult> results, List<ContentType> contentTypes) {
    if (CollectionUtils.isNotEmpty(contentTypes)) {
      List<KqiExternalTaskBuildResult> restoredResults = new ArrayList<>();
      for (KqiExternalTaskBuildResult result : results) {
        KqiExternalRequestType type = result.getExternalKqiRequestType();
        if (type == KqiExternalRequestType.KAB
            || type == KqiExternalRequestType.KAB2
            || type == KqiExternalRequestType.KAB_DYN
            || type == KqiExternalRequestType.KAB2_DYN) {
          for (ContentType contentType : contentTypes) {
            restoredResults.add(restoreSingleRecord(contentType, result));
          }
        } else {
          calculateKqiPerRow(Collections.singletonList(result));
          restoredResults.add(result);
        }
      }
      return restoredResults;
    } else {
      calculateKqiPerRow(results);
      return results;
    }
  }

  /**
   * Slot selection: normalizeFilter enables weight slots, useAllUniqMacs switches to the overall
   * unique count at index 0, uniqMacsFilter enables unique-count slots offset by one, and
   * filteredByContentType makes a zero influence count as 1.
   */
  @Builder
  @AllArgsConstructor(access = AccessLevel.PACKAGE)
  @Data
  public static class Filter {
    List<Boolean> normalizeFilter;
    Boolean useAllUniqMacs;
    List<Boolean> uniqMacsFilter;
    Boolean filteredByContentType;
  }

  /**
   * A recognised content type enables exactly its own slot, in the order LIVE, VOD, PVR,
   * CHANNEL_SWITCH, LOADING, EPG for TV and RAD, APM, TCP, TR069 for broadband. A null or
   * non-matching content type falls through to all slots enabled with overall unique counts; those
   * filters leave uniqMacsFilter null, so it is read only when useAllUniqMacs is false.
   */
  public static Filter getFilter(KqiExternalRequestType configType, ContentType contentType) {
    switch (configType) {
      case KAB:
      case KAB2:
      case KAB_DYN:
      case KAB2_DYN:
        if (contentType != null) {
          switch (contentType) {
            case LIVE:
              return Filter.builder()
                  .normalizeFilter(Lists.newArrayList(true, false, false, false, false, false))
                  .useAllUniqMacs(false)
                  .uniqMacsFilter(Lists.newArrayList(true, false, false, false, false, false))
                  .filteredByContentType(true)
                  .build();
            case VOD:
              return Filter.builder()
                  .normalizeFilter(Lists.newArrayList(false, true, false, false, false, false))
                  .useAllUniqMacs(false)
                  .uniqMacsFilter(Lists.newArrayList(false, true, false, false, false, false))
                  .filteredByContentType(true)
                  .build();
            case PVR:
              return Filter.builder()
                  .normalizeFilter(Lists.newArrayList(false, false, true, false, false, false))
                  .useAllUniqMacs(false)
                  .uniqMacsFilter(Lists.newArrayList(false, false, true, false, false, false))
                  .filteredByContentType(true)
                  .build();
            case CHANNEL_SWITCH:
              return Filter.builder()
                  .normalizeFilter(Lists.newArrayList(false, false, false, true, false, false))
                  .useAllUniqMacs(false)
                  .uniqMacsFilter(Lists.newArrayList(false, false, false, true, false, false))
                  .filteredByContentType(true)
                  .build();
            case LOADING:
              return Filter.builder()
                  .normalizeFilter(Lists.newArrayList(false, false, false, false, true, false))
                  .useAllUniqMacs(false)
                  .uniqMacsFilter(Lists.newArrayList(false, false, false, false, true, false))
                  .filteredByContentType(true)
                  .build();
            case EPG:
              return Filter.builder()
                  .normalizeFilter(Lists.newArrayList(false, false, false, false, false, true))
                  .useAllUniqMacs(false)
                  .uniqMacsFilter(Lists.newArrayList(false, false, false, false, false, true))
                  .filteredByContentType(true)
                  .build();
          }
        }
        return Filter.builder()
            .normalizeFilter(Lists.newArrayList(true, true, true, true, true, true))
            .useAllUniqMacs(true)
            .filteredByContentType(false)
            .build();
      case KAB_BROADBAND:
      case KAB_BROADBAND_DYN:
        if (contentType != null) {
          switch (contentType) {
            case BROADBAND_RAD:
              return Filter.builder()
                  .normalizeFilter(Lists.newArrayList(true, false, false, false))
                  .useAllUniqMacs(false)
                  .uniqMacsFilter(Lists.newArrayList(true, false, false, false))
                  .filteredByContentType(true)
                  .build();
            case BROADBAND_APM:
              return Filter.builder()
                  .normalizeFilter(Lists.newArrayList(false, true, false, false))
                  .useAllUniqMacs(false)
                  .uniqMacsFilter(Lists.newArrayList(false, true, false, false))
                  .filteredByContentType(true)
                  .build();
            case BROADBAND_TCP:
              return Filter.builder()
                  .normalizeFilter(Lists.newArrayList(false, false, true, false))
                  .useAllUniqMacs(false)
                  .uniqMacsFilter(Lists.newArrayList(false, false, true, false))
                  .filteredByContentType(true)
                  .build();
            case BROADBAND_TR069:
              return Filter.builder()
                  .normalizeFilter(Lists.newArrayList(false, false, false, true))
                  .useAllUniqMacs(false)
                  .uniqMacsFilter(Lists.newArrayList(false, false, false, true))
                  .filteredByContentType(true)
                  .build();
          }
        }
        return Filter.builder()
            .normalizeFilter(Lists.newArrayList(true, true, true, true))
            .useAllUniqMacs(true)
            .filteredByContentType(false)
            .build();
      // Any other request type gets a single enabled slot.
      default:
        return Filter.builder()
            .normalizeFilter(Lists.newArrayList(true))
            .useAllUniqMacs(true)
            .filteredByContentType(false)
            .build();
    }
  }

  /**
   * Each row gets an all-slots filter and a formula from its own request type, so rows of mixed
   * types can be passed together.
   */
  public static void calculateKqiPerRow(Collection<KqiExternalTaskBuildResult> resultMap) {
    for (KqiExternalTaskBuildResult result : resultMap) {
      Filter filter = getFilter(result.getExternalKqiRequestType(), null);
      boolean isKqiCalc = isKqiCalc(result.getExternalKqiRequestType());
      calculateKqiPerRow(Collections.singletonList(result), filter, isKqiCalc);
    }
  }

  /**
   * One filter serves the whole collection and the formula comes from the first row's type, so the
   * rows are expected to share a type; an empty collection is left untouched.
   */
  public static void calculateKqiPerRow(
      Collection<KqiExternalTaskBuildResult> resultMap,
      KqiExternalRequestType type,
      ContentType contentType) {
    Filter filter = getFilter(type, contentType);
    if (resultMap.size() > 0) {
      boolean isKqiCalc = isKqiCalc(resultMap.iterator().next().getExternalKqiRequestType());
      calculateKqiPerRow(resultMap, filter, isKqiCalc);
    }
  }

  /**
   * Weighted path: value = sum(ratio_i × influence_i × normPeriod_i) / sum(influence_i ×
   * normPeriod_i) over slots with a positive total. For example err [2, 1], all [10, 4], influence
   * [3, 1], normPeriod [5, 5] give weights 15 and 5 and (0.2×15 + 0.25×5) / 20 = 0.2125.
   */
  public static void calculateKqiPerRow(
      Collection<KqiExternalTaskBuildResult> resultMap, Filter filter, boolean isKqiCalc) {
    for (KqiExternalTaskBuildResult res : resultMap) {
      if (isKqiCalc) {
        List<Long> errArr = res.getErrWeight();
        List<Long> allArr = res.getAllWeight();
        List<Long> influence = res.getInfluence();
        List<Long> normPeriod = res.getNormPeriod();

        Long denominator = 0L;
        Float numerator = 0F;
        // The loop runs over errWeight, so allWeight, influence and normalizeFilter must be at
        // least as long.
        for (int i = 0; i < errArr.size(); i++) {
          Long koefAll = allArr.get(i);

          if (koefAll != null && koefAll > 0L) {
            Long koefErr = errArr.get(i);
            Float koefKqi = (koefErr * 1F) / koefAll;

            Long normalizedPeriod =
                normPeriod.size() > i && normPeriod.get(i) != null ? normPeriod.get(i) : 0L;

            Long infValue;
            // A disabled slot gets zero weight; when filtering by content type, a zero influence
            // becomes 1 so the selected slot still counts.
            if (filter.getNormalizeFilter().get(i)) {
              if (filter.getFilteredByContentType() && Objects.equals(influence.get(i), 0L)) {
                infValue = 1L;
              } else {
                infValue = influence.get(i);
              }
            } else {
              infValue = 0L;
            }

            Long weight = infValue * normalizedPeriod;
            denominator += weight;
            numerator += koefKqi * weight;
          }
        }

        // If no slot carried weight the value becomes NaN rather than 0.
        if (denominator > 0L) {
          res.setValue(normalizeValue(numerator / denominator));
        } else {
          res.setValue(Float.NaN);
        }
      } else {
        List<Long> uniqMacArr = res.getUniqAll();
        List<Long> uniqErrMacArr = res.getUniqErr();

        // Overall counts at index 0, so 5 error out of 200 unique gives 0.025.
        if (filter.getUseAllUniqMacs()) {
          Long uniqMacsCount = uniqMacArr.size() > 0 ? uniqMacArr.get(0) : Long.valueOf(0L);
          Long uniqMacsErrCount = uniqErrMacArr.size() > 0 ? uniqErrMacArr.get(0) : Long.valueOf(0L);
          if (uniqMacsCount > 0) {
            res.setValue(normalizeValue((float) uniqMacsErrCount / uniqMacsCount));
            res.setUniqAllValue(uniqMacsCount);
            res.setUniqErrValue(uniqMacsErrCount);
          }
        } else {
          // Index 0 is skipped; uniqAll [100, 60, 30] with uniqMacsFilter [false, true, ...]
          // counts 30.
          Long uniqMacsCount = 0L;
          for (int i = 1; i < uniqMacArr.size(); i++) {
            if (filter.getUniqMacsFilter().get(i - 1)) {
              uniqMacsCount += uniqMacArr.get(i);
            }
          }
          Long uniqMacsErrCount = 0L;
          for (int i = 1; i < uniqErrMacArr.size(); i++) {
            if (filter.getUniqMacsFilter().get(i - 1)) {
              uniqMacsErrCount += uniqErrMacArr.get(i);
            }
          }
          // When the total is 0 the value and unique counts keep whatever the row already held.
          if (uniqMacsCount > 0) {
            res.setValue(normalizeValue((float) uniqMacsErrCount / uniqMacsCount));
            res.setUniqAllValue(uniqMacsCount);
            res.setUniqErrValue(uniqMacsErrCount);
          }
        }
      }
    }
  }

  /**
   * Builds the filter for the request and content type and delegates.
   */
  public static Pair<Float, Pair<Long, Long>> calculateKqiReducing(
      Collection<KqiExternalTaskBuildResult> resultMap,
      KqiExternalRequestType configType,
      ContentType contentType) {
    Filter filter = getFilter(configType, contentType);
    return calculateKqiReducing(resultMap, filter);
  }

  /**
   * Pools all rows into one value: per slot, errors and totals are summed across rows so the slot
   * ratio is sum(err)/sum(all), then slots are combined with weight influence × summed normPeriod.
   * The formula follows the type of the last row in the collection, and an empty collection takes
   * the unique-count path with zero counts and a NaN value.
   */
  public static Pair<Float, Pair<Long, Long>> calculateKqiReducing(
      Collection<KqiExternalTaskBuildResult> resultMap, Filter filter) {
    int arraySize = filter.getNormalizeFilter().size();
    List<Float> koefResult = new ArrayList<>(Collections.nCopies(arraySize, 0F));
    List<Float> numeratorResult = new ArrayList<>(Collections.nCopies(arraySize, 0F));
    List<Long> denominatorResult = new ArrayList<>(Collections.nCopies(arraySize, 0L));

    List<Long> periodNormResult = new ArrayList<>(Collections.nCopies(arraySize, 0L));
    List<Long> influenceResult = new ArrayList<>(Collections.nCopies(arraySize, 0L));

    // One more entry than the slots, for the overall unique count at index 0.
    List<Long> uniqMacs = new ArrayList<>(Collections.nCopies(arraySize + 1, 0L));
    List<Long> uniqErrMacs = new ArrayList<>(Collections.nCopies(arraySize + 1, 0L));

    boolean isKqiCalc = false;

    for (KqiExternalTaskBuildResult res : resultMap) {
      isKqiCalc = isKqiCalc(res.getExternalKqiRequestType());
      List<Long> influenceArray = res.getInfluence();
      List<Long> errArr = res.getErrWeight();
      List<Long> allArr = res.getAllWeight();
      List<Long> periodArr = res.getNormPeriod();

      List<Long> uniqMacArr = res.getUniqAll();
      List<Long> uniqErrMacArr = res.getUniqErr();

      if (isKqiCalc) {
        for (int i = 0; i < errArr.size(); i++) {
          // normPeriod accumulates across rows, but influence is overwritten, so the last row's
          // influence per slot is the one used.
          periodNormResult.set(i, periodNormResult.get(i) + periodArr.get(i));
          influenceResult.set(
              i,
              filter.getNormalizeFilter().get(i)
                  ? (filter.getFilteredByContentType() && Objects.equals(influenceArray.get(i), 0L)
                      ? Long.valueOf(1L)
                      : influenceArray.get(i))
                  : Long.valueOf(0L));

          Long koefAll = allArr.get(i);

          if (koefAll != null && koefAll > 0L) {
            Long koefErr = errArr.get(i);
            Float koefKqi = (koefErr * 1F) / koefAll;

            // koefKqi × koefAll is the error weight again as a float, so the numerator sums
            // errors.
            numeratorResult.set(i, numeratorResult.get(i) + koefKqi * koefAll);
            denominatorResult.set(i, denominatorResult.get(i) + koefAll);
          }
        }
      } else {
        for (int i = 0; i < uniqMacArr.size(); i++) {
          uniqMacs.set(i, uniqMacs.get(i) + uniqMacArr.get(i));
        }
        for (int i = 0; i < uniqErrMacArr.size(); i++) {
          uniqErrMacs.set(i, uniqErrMacs.get(i) + uniqErrMacArr.get(i));
        }
      }
    }

    if (isKqiCalc) {
      for (int i = 0; i < koefResult.size(); i++) {
        // Errors 1 and 3 over totals 10 and 10 give 0.2. A slot with no totals stays 0, or NaN
        // when filtering by content type with positive influence; either way it adds nothing
        // below.
        if (denominatorResult.get(i) > 0L) {
          koefResult.set(i, numeratorResult.get(i) / denominatorResult.get(i));
        } else if (filter.getFilteredByContentType() && influenceResult.get(i) > 0) {
          koefResult.set(i, Float.NaN);
        }
      }
      float numerator = 0F, denomenator = 0F;
      for (int i = 0; i < koefResult.size(); i++) {
        Float koeff = koefResult.get(i);
        // A zero ratio adds nothing to the numerator, but its slot still adds to the denominator
        // when it had totals, so error-free slots pull the value down: ratios 0.2 and 0 with equal
        // weight 20 give 4/40 = 0.1.
        numerator +=
            Math.signum(koeff) != 0 && !koeff.isNaN()
                ? (koeff * influenceResult.get(i) * periodNormResult.get(i))
                : 0F;
        denomenator +=
            denominatorResult.get(i) > 0 ? influenceResult.get(i) * periodNormResult.get(i) : 0F;
      }

      float result = Float.NaN;
      if (denomenator > 0) {
        result = normalizeValue(numerator / denomenator);
      }

      // The weighted path reports no unique counts, hence the zero pair.
      return Pair.of(result, Pair.of(0L, 0L));
    } else {
      // Same selection as the per-row unique path, applied to the summed arrays; the pair carries
      // the unique total and the unique error count.
      if (filter.getUseAllUniqMacs()) {
        Long uniqMacsCount = uniqMacs.size() > 0 ? uniqMacs.get(0) : Long.valueOf(0L);
        Long uniqMacsErrCount = uniqErrMacs.size() > 0 ? uniqErrMacs.get(0) : Long.valueOf(0L);
        Float value = Float.NaN;
        if (uniqMacsCount > 0) {
          value = normalizeValue((float) uniqMacsErrCount / uniqMacsCount);
        }
        return Pair.of(value, Pair.of(uniqMacsCount, uniqMacsErrCount));
      } else {
        Long uniqMacsCount = 0L;
        for (int i = 1; i < uniqMacs.size(); i++) {
          if (filter.getUniqMacsFilter().get(i - 1)) {
            uniqMacsCount += uniqMacs.get(i);
          }
        }
        Long uniqMacsErrCount = 0L;
        for (int i = 1; i < uniqErrMacs.size(); i++) {
          if (filter.getUniqMacsFilter().get(i - 1)) {
            uniqMacsErrCount += uniqErrMacs.get(i);
          }
        }
        Float value = Float.NaN;
        if (uniqMacsCount > 0) {
          value = normalizeValue((float) uniqMacsErrCount / uniqMacsCount);
        }
        return Pair.of(value, Pair.of(uniqMacsCount, uniqMacsErrCount));
      }
    }
  }

  /**
   * Returns NaN with zero counts without reading its arguments, in a nested pair shape holding
   * three counts.
   */
  public static Pair<Float, Pair<Long, Pair<Long, Long>>> calculateEmptyKqiReducing(
      Collection<KqiExternalTaskBuildResult> resultMap, Filter filter) {
    return Pair.of(Float.NaN, Pair.of(0L, Pair.of(0L, 0L)));
  }

  /**
   * Groups rows by getKey and adds errWeight, normPeriod and allWeight element by element into the
   * first row seen for each key; that row object is stored and mutated, so the input rows change,
   * and influence and unique arrays keep the first row's values.
   */
  public static Map<String, KqiExternalTaskBuildResult> reduceResultArraysByKey(
      List<List<KqiExternalTaskBuildResult>> rawResults) {
    Map<String, KqiExternalTaskBuildResult> totalWeightMap = new HashMap<>();

    for (List<KqiExternalTaskBuildResult> rawSinglePeriodResults : rawResults) {
      for (KqiExternalTaskBuildResult singleResult : rawSinglePeriodResults) {
        String key = singleResult.getKey();
        KqiExternalTaskBuildResult weight = totalWeightMap.get(key);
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
   * Same grouping for the unique-count arrays and normPeriod; an array is merged only when both
   * rows have it, otherwise the first row's array stays as is.
   */
  public static Map<String, KqiExternalTaskBuildResult> reduceResultAuxArraysByKey(
      List<List<KqiExternalTaskBuildResult>> rawResults) {
    Map<String, KqiExternalTaskBuildResult> totalWeightMap = new HashMap<>();

    for (List<KqiExternalTaskBuildResult> rawSinglePeriodResults : rawResults) {
      for (KqiExternalTaskBuildResult singleResult : rawSinglePeriodResults) {
        String key = singleResult.getKey();
        KqiExternalTaskBuildResult weight = totalWeightMap.get(key);
        if (weight == null) {
          totalWeightMap.put(key, singleResult);
        } else {
          if (weight.getUniqAll() != null && singleResult.getUniqAll() != null) {
            incrementWeightArrays(weight.getUniqAll(), singleResult.getUniqAll());
          }
          if (weight.getUniqErr() != null && singleResult.getUniqErr() != null) {
            incrementWeightArrays(weight.getUniqErr(), singleResult.getUniqErr());
          }
          if (weight.getNormPeriod() != null && singleResult.getNormPeriod() != null) {
            incrementWeightArrays(weight.getNormPeriod(), singleResult.getNormPeriod());
          }
        }
      }
    }

    return totalWeightMap;
  }

  /**
   * Merges errWeight and allWeight by key like reduceResultArraysByKey, then takes normPeriod from
   * the row with the same key in auxResults, such as a map from reduceResultAuxArraysByKey. Keys
   * missing from auxResults keep the normPeriod of their first row.
   */
  public static Map<String, KqiExternalTaskBuildResult> reduceResultArraysByKeyNormWithAux(
      List<List<KqiExternalTaskBuildResult>> rawResults,
      Map<String, KqiExternalTaskBuildResult> auxResults) {
    Map<String, KqiExternalTaskBuildResult> totalWeightMap = new HashMap<>();

    for (List<KqiExternalTaskBuildResult> rawSinglePeriodResults : rawResults) {
      for (KqiExternalTaskBuildResult singleResult : rawSinglePeriodResults) {
        String key = singleResult.getKey();
        KqiExternalTaskBuildResult weight = totalWeightMap.get(key);
        if (weight == null) {
          totalWeightMap.put(key, singleResult);
        } else {
          incrementWeightArrays(weight.getErrWeight(), singleResult.getErrWeight());
          incrementWeightArrays(weight.getAllWeight(), singleResult.getAllWeight());
        }
      }
    }

    for (Map.Entry<String, KqiExternalTaskBuildResult> entry : totalWeightMap.entrySet()) {
      KqiExternalTaskBuildResult auxResult = auxResults.get(entry.getKey());
      if (auxResult != null) {
        KqiExternalTaskBuildResult mainResult = entry.getValue();
        // The aux list is assigned, not copied, so later changes to either row's normPeriod show
        // in both.
        mainResult.setNormPeriod(auxResult.getNormPeriod());
      }
    }

    return totalWeightMap;
  }

  /**
   * Adds source into target slot by slot over the target's length; the source must be at least as
   * long, and extra source entries are ignored.
   */
  private static void incrementWeightArrays(List<Long> target, List<Long> source) {
    for (int i = 0; i < target.size(); i++) {
      target.set(i, target.get(i) + source.get(i));
    }
  }

  /**
   * Clamps to [0, 1]; NaN passes through because both comparisons are false.
   */
  protected static Float normalizeValue(Float value) {
    if (value < 0F) {
      return 0F;
    }
    if (value > 1F) {
      return 1F;
    }
    return value;
  }

  /**
   * Joins six dimensions with "_", each null or blank one becoming an empty part, so mrf "A",
   * segment 3 and all else unset give "A__3___". Rows with equal keys are merged by the reduce
   * methods.
   */
  public String getKey() {
    return String.join(
        "_",
        Lists.newArrayList(
            normString(mrf),
            normString(gid),
            segment != null ? segment.toString() : "",
            lastMileTechnology != null ? lastMileTechnology.name() : "",
            tvPlatformType != null ? tvPlatformType.name() : "",
            contentType != null ? contentType.name() : ""));
  }

  public static String normString(String value) {
    return StringUtils.isNotBlank(value) ? value : "";
  }

  /**
   * Returns the same per-dimension text that getKey uses, so filterByKey compares against the
   * parts of the key; ROOT yields the key's own name whatever the row holds.
   */
  public String getValueByKeyType(KqiExternalRequestDto.Key key) {
    switch (key) {
      case MRF:
        return normString(getMrf());
      case GID:
        return normString(getGid());
      case SEGMENT:
        if (getSegment() != null) {
          return normString(getSegment().toString());
        } else {
          return "";
        }
      case CONTENT_TYPE:
        if (getContentType() != null) {
          return normString(getContentType().name());
        } else {
          return "";
        }
      case TV_PLATFORM:
        if (getTvPlatformType() != null) {
          return normString(getTvPlatformType().name());
        } else {
          return "";
        }
      case LAST_MILE_TECH:
        if (getLastMileTechnology() != null) {
          return normString(getLastMileTechnology().name());
        } else {
          return "";
        }
      case ROOT:
        return KqiExternalRequestDto.Key.ROOT.getName();
    }
    return "";
  }

  /**
   * Keeps rows matching every (dimension, value) pair in a new list; an empty filter list keeps
   * all rows.
   */
  public static List<KqiExternalTaskBuildResult> filterByKey(
      List<Pair<KqiExternalRequestDto.Key, String>> filterToReduce,
      List<KqiExternalTaskBuildResult> results) {
    return results.stream()
        .filter(
            r ->
                filterToReduce.stream()
                    .allMatch(
                        f -> r.getValueByKeyType(f.getFirst()).equals(f.getSecond())))
        .collect(Collectors.toList());
  }
}
