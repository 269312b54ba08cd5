/*
 * Maps each JDBC result row of an external KQI task query into a KqiExternalTaskBuildResult.
 * mapRow reads scalar columns (ids, epoch-second bounds, request type, mrf, gid), a parallel pair
 * of property name and value arrays, and six numeric arrays, then fills the result. Each property
 * name chooses which optional field (segment, TV platform or last-mile technology) its value sets.
 * The query must alias its columns to the public name constants declared here.
 */
package com.privera.sqm.backend.common.domain.kpi.kqi;

import com.privera.sqm.backend.common.domain.dto.kpi.kqi.KqiExternalRequestDto;
import com.privera.sqm.backend.common.domain.kpi.kqi.enums.KqiExternalRequestType;
import com.privera.sqm.backend.common.domain.kpi.kqi.enums.LastMileTechnologyType;
import com.privera.sqm.dictionary.domain.TvPlatformType;

import java.math.BigInteger;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.logging.log4j.util.Strings;
import org.springframework.jdbc.core.RowMapper;

public class KqiExternalResultRowMapper implements RowMapper<KqiExternalTaskBuildResult> {
    public static final String ERROR_WEIGHT_NAME = "errWeight";
    public static final String ALL_WEIGHT_NAME = "allWeight";
    public static final String NORM_PERIOD_NAME = "normPeriod";
    public static final String INFLUENCE_NAME = "influence";
    public static final String UNIQ_ALL_NAME = "uniqAll";
    public static final String UNIQ_ERR_NAME = "uniqErr";
    public static final String TASK_ID = "taskId";
    public static final String SUBTASK_ID = "subtaskId";
    public static final String START = "start";
    public static final String END = "end";
    public static final String TYPE = "type";
    public static final String GID = "gid";
    public static final String MRF = "mrf";
    public static final String PROPERTIES_NAMES = "properties.name";
    public static final String PROPERTIES_VALUES = "properties.value";

    @Override
    public KqiExternalTaskBuildResult mapRow(ResultSet rs, int rowNum) throws SQLException {
        // getLong returns 0 for SQL NULL, so a missing id becomes 0L, not null, despite the boxed
        // type.
        Long taskId = rs.getLong(TASK_ID);
        Long subtaskId = rs.getLong(SUBTASK_ID);
        // Both bounds are epoch seconds and are converted to UTC below, e.g. 86400 becomes
        // 1970-01-02T00:00Z.
        long timestampEnd = rs.getLong(END);
        long timestampStart = rs.getLong(START);
        String type = rs.getString(TYPE);
        String mrf = rs.getString(MRF);
        String gid = rs.getString(GID);
        // Names and values are paired by index, so the values array must be at least as long as
        // the names array; a NULL names column gives an empty list and no properties are applied.
        List<String> propertyNames = getStringList(rs, PROPERTIES_NAMES);
        List<String> propertyValues = getStringList(rs, PROPERTIES_VALUES);
        List<Long> errWeight = getLongList(rs, ERROR_WEIGHT_NAME);
        List<Long> pseudoWeight = getLongList(rs, ALL_WEIGHT_NAME);
        List<Long> normPeriod = getLongList(rs, NORM_PERIOD_NAME);
        List<Long> influence = getLongList(rs, INFLUENCE_NAME);
        List<Long> uniqAll = getLongList(rs, UNIQ_ALL_NAME);
        List<Long> uniqErr = getLongList(rs, UNIQ_ERR_NAME);

        KqiExternalTaskBuildResult result = new KqiExternalTaskBuildResult();
        result.setTaskId(taskId);
        result.setSubtaskId(subtaskId);
        // valueOf throws IllegalArgumentException for an unknown type string and
        // NullPointerException for a NULL one, which aborts mapping of the row.
        result.setExternalKqiRequestType(KqiExternalRequestType.valueOf(type));
        result.setMrf(mrf);
        result.setGid(gid);
        result.setEndDateTime(ZonedDateTime.ofInstant(Instant.ofEpochSecond(timestampEnd), ZoneOffset.UTC));
        result.setStartDateTime(ZonedDateTime.ofInstant(Instant.ofEpochSecond(timestampStart), ZoneOffset.UTC));
        for (int i = 0; i < propertyNames.size(); i++) {
            // The name must match a Key constant exactly, or IllegalArgumentException is thrown.
            KqiExternalRequestDto.Key property = KqiExternalRequestDto.Key.valueOf(propertyNames.get(i));
            String value = propertyValues.get(i);
            // Null or blank values are skipped, leaving that field at its default; if a name
            // repeats, the later value overwrites the earlier one.
            if (Strings.isNotBlank(value)) {
                // Any Key constant other than these three is ignored.
                switch (property) {
                    case SEGMENT: {
                        // parseInt throws NumberFormatException on non-numeric text such as "abc".
                        result.setSegment(Integer.parseInt(value));
                        break;
                    }
                    case TV_PLATFORM: {
                        result.setTvPlatformType(TvPlatformType.valueOf(value));
                        break;
                    }
                    case LAST_MILE_TECH: {
                        result.setLastMileTechnology(LastMileTechnologyType.valueOf(value));
                        break;
                    }
                }
            }
        }
        result.setErrWeight(errWeight);
        result.setAllWeight(pseudoWeight);
        result.setNormPeriod(normPeriod);
        result.setInfluence(influence);
        result.setUniqAll(uniqAll);
        result.setUniqErr(uniqErr);
        return result;
    }

    /**
     * The column must be non-NULL and the driver must return its array as BigInteger[]; longValue
     * keeps only the low 64 bits, so values above Long.MAX_VALUE come out negative.
     */
    private List<Long> getLongList(ResultSet rs, String fieldName) throws SQLException {
        return Arrays.stream((BigInteger[]) rs.getArray(fieldName).getArray()).map(BigInteger::longValue).collect(Collectors.toList());
    }

    /**
     * A NULL column yields a new empty list; otherwise the driver's String[] is copied into a
     * mutable list.
     */
    private List<String> getStringList(ResultSet rs, String fieldName) throws SQLException {
        var array = rs.getArray(fieldName);
        if (array == null) {
            return new ArrayList<>();
        }
        return Arrays.stream((String[]) array.getArray()).collect(Collectors.toList());
    }
}
