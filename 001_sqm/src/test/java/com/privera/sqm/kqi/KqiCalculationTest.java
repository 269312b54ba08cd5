/*
 * Checks the static KQI aggregation helpers on KqiProjectionBuildResult and
 * KqiExternalTaskBuildResult with hand-built rows, and checks the two JDBC row mappers with mocked
 * ResultSets. In the rows, weight and period lists hold one entry per content part. Unique-MAC
 * lists instead hold a total at index 0 followed by one entry per part, as the results below show.
 * The row and resultSet helpers supply shared defaults that single tests then override.
 */
package com.privera.sqm.kqi;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.tuple;
import static org.assertj.core.api.Assertions.within;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.privera.sqm.backend.common.domain.Platform;
import com.privera.sqm.backend.common.domain.kpi.kqi.KqiConfig;
import com.privera.sqm.backend.common.domain.kpi.kqi.KqiExternalResultRowMapper;
import com.privera.sqm.backend.common.domain.kpi.kqi.KqiExternalTaskBuildResult;
import com.privera.sqm.backend.common.domain.kpi.kqi.KqiProjection;
import com.privera.sqm.backend.common.domain.kpi.kqi.KqiProjectionBuildResult;
import com.privera.sqm.backend.common.domain.kpi.kqi.KqiResultRowMapper;
import com.privera.sqm.backend.common.domain.kpi.kqi.enums.ContentGroupingType;
import com.privera.sqm.backend.common.domain.kpi.kqi.enums.ContentType;
import com.privera.sqm.backend.common.domain.kpi.kqi.enums.KqiConfigType;
import com.privera.sqm.backend.common.domain.kpi.kqi.enums.KqiExternalRequestType;
import com.privera.sqm.dictionary.domain.TvPlatformType;

import java.math.BigInteger;
import java.sql.Array;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.LongStream;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.data.util.Pair;

@SpringBootTest
class KqiCalculationTest {

    /**
     * Boxes the varargs into a List<Long> for the list setters.
     */
    private static List<Long> longs(long... values) {
        return LongStream.of(values).boxed().collect(Collectors.toList());
    }

    /**
     * err, all and norm are per-part lists, while macs starts with the total. Influence and the
     * error and fail MAC lists are the same for every row: errors are 3 in total, then 1 and 2 per
     * part; fails are 1 in total, then 0 and 1 per part.
     */
    private static KqiProjectionBuildResult row(String mrf, List<Long> err, List<Long> all, List<Long> norm, List<Long> macs) {
        KqiProjectionBuildResult row = new KqiProjectionBuildResult();
        row.setMrf(mrf);
        row.setErrWeight(err);
        row.setAllWeight(all);
        row.setNormPeriod(norm);
        row.setInfluence(longs(1, 1));
        row.setUniqueMacsArr(macs);
        row.setUniqueMacsErr(longs(3, 1, 2));
        row.setUniqueMacsFail(longs(1, 0, 1));
        return row;
    }

    @Test
    void j30_kqiCalculation() {
        KqiProjectionBuildResult r1 = row("1", longs(1, 2), longs(4, 4), longs(1, 1), longs(10, 6, 4));
        KqiProjectionBuildResult r2 = row("2", longs(1, 0), longs(2, 0), longs(2, 1), longs(5, 5, 0));
        List<KqiProjectionBuildResult> rows = List.of(r1, r2);

        // Sets each row's own value with no content filter: r1 gets 0.375, its 3 errors over 8
        // weight, and r2 gets 0.5, 1 over 2.
        KqiProjectionBuildResult.calculateKqiPerRow(rows, KqiConfigType.KAB, null);
        assertThat(r1.getValue()).isCloseTo(0.375f, within(1e-6f));
        assertThat(r2.getValue()).isCloseTo(0.5f, within(1e-6f));
        // per part: 2/6 over 3 periods and 2/4 over 2 periods
        Pair<Float, Pair<Long, Pair<Long, Long>>> all = KqiProjectionBuildResult.calculateKqiReducing(rows, KqiConfigType.KAB, null);
        // The result 0.4 equals all 4 errors over all 10 weight, and also the period-weighted mean
        // of the part ratios: (2/6 * 3 + 2/4 * 2) / (3 + 2).
        assertThat(all.getFirst()).isCloseTo(0.4f, within(1e-6f));
        // The nested second element holds the summed totals from index 0: unique MACs 10 + 5 = 15,
        // error MACs 3 + 3 = 6 and fail MACs 1 + 1 = 2.
        assertThat(List.of(all.getSecond().getFirst(), all.getSecond().getSecond().getFirst(), all.getSecond().getSecond().getSecond()))
                .containsExactly(15L, 6L, 2L);
        // one content type keeps its part and its unique MACs only
        Pair<Float, Pair<Long, Pair<Long, Long>>> vod = KqiProjectionBuildResult.calculateKqiReducing(rows, KqiConfigType.KAB, ContentType.VOD);
        // VOD is the second part: its ratio is 2/4 = 0.5, and its unique MACs come from index 2, 4
        // + 0 = 4.
        assertThat(vod.getFirst()).isCloseTo(0.5f, within(1e-6f));
        assertThat(vod.getSecond().getFirst()).isEqualTo(4L);

        KqiProjection projection = new KqiProjection();
        KqiConfig config = new KqiConfig();
        config.setType(KqiConfigType.KRSPD);
        projection.setKqiConfig(config);
        // With SELF grouping, a KRSPD row is split into one row per content part. ACC takes part
        // 0, 1/4 = 0.25, with 6 unique MACs from index 1. PM takes part 1, 2/4 = 0.5, with 4
        // unique MACs from index 2.
        projection.setContentGroupingType(ContentGroupingType.SELF);
        assertThat(KqiProjectionBuildResult.restoreContentType(List.of(r1), projection))
                .extracting(KqiProjectionBuildResult::getContentType, KqiProjectionBuildResult::getValue, KqiProjectionBuildResult::getUniqueMacs)
                .containsExactly(tuple(ContentType.KRSPD_ACC, 0.25f, 6L),
                        tuple(ContentType.KRSPD_PM, 0.5f, 4L));

        // Rows from the two lists share the key of MRF "1" and are merged into one, with error
        // weights added element by element: [1+1, 2+1] = [2, 3].
        var reduced = KqiProjectionBuildResult.reduceResultArraysByKey(List.of(
                List.of(row("1", longs(1, 2), longs(4, 4), longs(1, 1), longs(1, 1, 1))),
                List.of(row("1", longs(1, 1), longs(1, 1), longs(1, 1), longs(1, 1, 1)))));
        assertThat(reduced).hasSize(1);
        assertThat(reduced.values().iterator().next().getErrWeight()).containsExactly(2L, 3L);

        KqiExternalTaskBuildResult external = new KqiExternalTaskBuildResult();
        external.setExternalKqiRequestType(KqiExternalRequestType.KAB_DYN);
        // uniqAll and uniqErr also hold a total first, then one entry per part.
        external.setUniqAll(longs(10, 6, 4));
        external.setUniqErr(longs(3, 3, 1));
        // Here LIVE gets 3/6 = 0.5 with 6 unique MACs, and VOD gets 1/4 = 0.25 with 4.
        assertThat(KqiExternalTaskBuildResult.restoreContentType(List.of(external), List.of(ContentType.LIVE, ContentType.VOD)))
                .extracting(KqiExternalTaskBuildResult::getValue, KqiExternalTaskBuildResult::getUniqAllValue)
                .containsExactly(tuple(0.5f, 6L), tuple(0.25f, 4L));
    }

    @Test
    void j30_uniqueMacPartMissing() {
        // The MAC lists stop after the first part, so the second part, PM, has no unique-MAC
        // entry.
        KqiProjectionBuildResult row = row("1", longs(1, 2), longs(4, 4), longs(1, 1), longs(10, 6));
        row.setUniqueMacsErr(longs(3, 1));
        row.setUniqueMacsFail(longs(1, 0));
        KqiProjection projection = new KqiProjection();
        projection.setKqiConfig(new KqiConfig());
        projection.getKqiConfig().setType(KqiConfigType.KRSPD);
        projection.setContentType(ContentType.KRSPD_PM);
        // The missing entry gives 0 unique MACs and a NaN value, even though the weight lists hold
        // 2/4 for that part.
        assertThat(KqiProjectionBuildResult.restoreContentType(List.of(row), projection)).singleElement()
                .extracting(KqiProjectionBuildResult::getUniqueMacs, KqiProjectionBuildResult::getValue)
                .containsExactly(0L, Float.NaN);

        KqiExternalTaskBuildResult external = new KqiExternalTaskBuildResult();
        external.setExternalKqiRequestType(KqiExternalRequestType.KAB_DYN);
        external.setUniqAll(longs(10, 6));
        external.setUniqErr(longs(3, 3));
        // The 6 at index 1 is not used for VOD even when VOD is the only type listed; with no
        // further entry, the unique total is 0.
        assertThat(KqiExternalTaskBuildResult.restoreContentType(List.of(external), List.of(ContentType.VOD)))
                .extracting(KqiExternalTaskBuildResult::getUniqAllValue).containsExactly(0L);
    }

    private static ResultSet resultSet() throws SQLException {
        // Every getArray call returns [1, 2] as BigInteger values unless a test stubs a specific
        // column, because Mockito applies the latest matching stubbing. The mappers turn these
        // into Long lists such as errWeight and uniqAll.
        ResultSet rs = mock(ResultSet.class);
        Array numbers = mock(Array.class);
        when(numbers.getArray()).thenReturn(new BigInteger[]{BigInteger.ONE, BigInteger.TWO});
        when(rs.getArray(anyString())).thenReturn(numbers);
        return rs;
    }

    private static Array strings(String... values) throws SQLException {
        Array array = mock(Array.class);
        when(array.getArray()).thenReturn(values);
        return array;
    }

    @Test
    void j31_kqiResultRows() throws SQLException {
        ResultSet rs = resultSet();
        Array values = strings("0.5");
        // The values array holds "0.5", which lands in getValues only.
        when(rs.getArray(KqiResultRowMapper.VALUES_NAME)).thenReturn(values);
        // A null names array yields an empty list, not null.
        when(rs.getArray(KqiResultRowMapper.VALUE_NAMES_NAME)).thenReturn(null);
        // The row's value comes from this string column, 0.25, not from the values array.
        when(rs.getString(KqiResultRowMapper.VALUE_STRING)).thenReturn("0.25");
        // These are epoch seconds, turned into the UTC ZonedDateTime asserted below.
        when(rs.getLong(KqiResultRowMapper.START_DATE_TIME)).thenReturn(1_700_000_000L);
        when(rs.getLong(KqiResultRowMapper.PROJECTION_ID)).thenReturn(7L);
        when(rs.getInt(KqiResultRowMapper.SEGMENT)).thenReturn(3);
        // The integer 1 becomes predefined = true.
        when(rs.getInt(KqiResultRowMapper.PREDEFINED)).thenReturn(1);
        // Enum columns are read by name: OTT, B2C and VOD.
        when(rs.getString(KqiResultRowMapper.TV_PLATFORM_KEY)).thenReturn("OTT");
        when(rs.getString(KqiResultRowMapper.PLATFORM_KEY)).thenReturn("B2C");
        when(rs.getString(KqiResultRowMapper.CONTENT_TYPE)).thenReturn("VOD");
        KqiProjectionBuildResult row = new KqiResultRowMapper().mapRow(rs, 0);
        assertThat(row.getValue()).isEqualTo(0.25f);
        assertThat(row.getBuild().getStartDateTime()).isEqualTo(ZonedDateTime.of(2023, 11, 14, 22, 13, 20, 0, ZoneOffset.UTC));
        assertThat(row.getBuild().getProjectionId()).isEqualTo(7L);
        assertThat(row.getErrWeight()).containsExactly(1L, 2L);
        assertThat(row.getValues()).containsExactly("0.5");
        assertThat(row.getNames()).isEmpty();
        assertThat(row.getSegment()).isEqualTo(3);
        assertThat(row.isPredefined()).isTrue();
        assertThat(row.getTvPlatformType()).isEqualTo(TvPlatformType.OTT);
        assertThat(row.getPlatform()).isEqualTo(Platform.B2C);
        assertThat(row.getContentType()).isEqualTo(ContentType.VOD);
        // Last-mile technology has no stub, so the mock's getString returns null and the field
        // stays null.
        assertThat(row.getLastMileTechnology()).isNull();

        ResultSet ext = resultSet();
        // Property names and values are paired by position: "2" becomes segment 2, "IPTV" the TV
        // platform, and the empty string for LAST_MILE_TECH results in null.
        Array names = strings("SEGMENT", "TV_PLATFORM", "LAST_MILE_TECH");
        Array properties = strings("2", "IPTV", "");
        when(ext.getString(KqiExternalResultRowMapper.TYPE)).thenReturn("KAB_DYN");
        // The end time is also given in epoch seconds and reads back as the same second below.
        when(ext.getLong(KqiExternalResultRowMapper.END)).thenReturn(1_700_000_000L);
        when(ext.getArray(KqiExternalResultRowMapper.PROPERTIES_NAMES)).thenReturn(names);
        when(ext.getArray(KqiExternalResultRowMapper.PROPERTIES_VALUES)).thenReturn(properties);
        KqiExternalTaskBuildResult task = new KqiExternalResultRowMapper().mapRow(ext, 0);
        assertThat(task.getExternalKqiRequestType()).isEqualTo(KqiExternalRequestType.KAB_DYN);
        assertThat(task.getEndDateTime().toEpochSecond()).isEqualTo(1_700_000_000L);
        assertThat(task.getSegment()).isEqualTo(2);
        assertThat(task.getTvPlatformType()).isEqualTo(TvPlatformType.IPTV);
        assertThat(task.getLastMileTechnology()).isNull();
        // uniqAll comes from the shared getArray stub, [1, 2].
        assertThat(task.getUniqAll()).containsExactly(1L, 2L);
    }

    @Test
    void j31_externalRowWithMissingPropertyValue() throws Exception {
        ResultSet ext = resultSet();
        Array names = strings("SEGMENT", "TV_PLATFORM");
        // A null value for SEGMENT leaves segment null, and TV_PLATFORM is still read.
        Array properties = strings(null, "IPTV");
        when(ext.getString(KqiExternalResultRowMapper.TYPE)).thenReturn("KAB_DYN");
        when(ext.getArray(KqiExternalResultRowMapper.PROPERTIES_NAMES)).thenReturn(names);
        when(ext.getArray(KqiExternalResultRowMapper.PROPERTIES_VALUES)).thenReturn(properties);
        KqiExternalTaskBuildResult task = new KqiExternalResultRowMapper().mapRow(ext, 0);
        assertThat(task.getSegment()).isNull();
        assertThat(task.getTvPlatformType()).isEqualTo(TvPlatformType.IPTV);
    }
}
