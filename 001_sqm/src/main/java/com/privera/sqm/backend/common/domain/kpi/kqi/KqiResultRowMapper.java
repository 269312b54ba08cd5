/*
 * Turns one JDBC result-set row into a KqiProjectionBuildResult, together with a new
 * KqiProjectionBuild that carries the row's build id, projection id and time window. mapRow reads
 * every column by the label constants declared below. It converts scalars, arrays, epoch seconds
 * and enum names, and fills the result through its setters. Two private helpers turn SQL array
 * columns into Java lists, one for numeric arrays and one for text arrays. The mapper keeps no
 * state between rows, so one instance can serve any number of rows and queries.
 */
package com.privera.sqm.backend.common.domain.kpi.kqi;

import com.privera.sqm.backend.common.domain.Platform;
import com.privera.sqm.backend.common.domain.kpi.kqi.enums.ContentType;
import com.privera.sqm.backend.common.domain.kpi.kqi.enums.LastInchTechnologyType;
import com.privera.sqm.backend.common.domain.kpi.kqi.enums.LastMileTechnologyType;
import com.privera.sqm.backend.common.domain.kpi.kqi.enums.LinkLevelType;
import com.privera.sqm.backend.common.domain.kpi.kqi.enums.ProbeSourceType;
import com.privera.sqm.backend.common.domain.kpi.kqi.enums.SubscriberType;
import com.privera.sqm.dictionary.domain.TvPlatformType;

import java.math.BigInteger;
import java.sql.Array;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.jdbc.core.RowMapper;

public class KqiResultRowMapper implements RowMapper<KqiProjectionBuildResult> {

    /**
     * Column labels read by mapRow. The query behind this mapper must expose columns under exactly
     * these labels. Renaming one here without changing the SQL alias makes the ResultSet lookup
     * throw SQLException.
     */
    public static final String UNIQUE_MACS_ARR_NAME = "UNIQUE_MACS_ARR";
    public static final String ERROR_WEIGHT_NAME = "ERR_WEIGHT";
    public static final String ALL_WEIGHT_NAME = "ALL_WEIGHT";
    public static final String NORM_PERIOD_NAME = "NORM_PERIOD";
    public static final String INFLUENCE_NAME = "INFLUENCE";
    public static final String UNIQUE_ERR_MACS_NAME = "UNIQUE_ERR_MACS";
    public static final String UNIQUE_FAIL_MACS_NAME = "UNIQUE_FAIL_MACS";
    public static final String UNIQUE_ERR_MACS_ARR_NAME = "UNIQUE_ERR_MACS_ARR";
    public static final String UNIQUE_FAIL_MACS_ARR_NAME = "UNIQUE_FAIL_MACS_ARR";
    /**
     * VALUES_STRING is a text array column read as a list. VALUE_STRING is different: it holds the
     * single measured value as text.
     */
    public static final String VALUES_NAME = "VALUES_STRING";
    public static final String VALUE_NAMES_NAME = "VALUE_NAMES";
    public static final String PROJECTION_ID = "PROJECTION_ID";
    public static final String BUILD_ID = "BUILD_ID";
    public static final String RESULT_ID = "RESULT_ID";
    public static final String ABONENT_GROUP = "ABONENT_GROUP";
    public static final String SW_VERSION = "SW_VERSION";
    public static final String EQUIPMENT = "EQUIPMENT";
    public static final String LAST_INCH_TECHNOLOGY = "LAST_INCH_TECHNOLOGY";
    public static final String LAST_MILE_TECHNOLOGY = "LAST_MILE_TECHNOLOGY";
    public static final String MRF = "MRF";
    public static final String RF = "RF";
    public static final String CGS = "CGS";
    public static final String MANUFACTURE = "MANUFACTURE";
    public static final String CONTENT_TYPE = "CONTENT_TYPE";
    public static final String COUNTY = "COUNTY";
    public static final String SEGMENT = "SEGMENT";
    public static final String CHANNEL_NAME = "CHANNEL_NAME";
    public static final String CHANNEL_GENRE = "CHANNEL_GENRE";
    public static final String UNIQUE_MACS = "UNIQUE_MACS";
    public static final String VALUE_STRING = "VALUE_STRING";
    public static final String END_DATE_TIME = "END_DATE_TIME";
    public static final String START_DATE_TIME = "START_DATE_TIME";
    public static final String PROBE = "PROBE";
    public static final String PROBE_BRAS = "PROBE_BRAS";
    public static final String PROBE_SOURCE_URL = "PROBE_SOURCE_URL";
    public static final String PROBE_SOURCE_TYPE = "PROBE_SOURCE_TYPE";
    public static final String LINK_LEVEL = "LINK_LEVEL";
    public static final String ACC_DEVICE_ID = "ACC_DEVICE_ID";
    public static final String AGG_DEVICE_ID = "AGG_DEVICE_ID";
    public static final String PROJECTION_NAME = "PROJECTION_NAME";
    public static final String PREDEFINED = "PREDEFINED";
    public static final String CONSTRUCTED = "CONSTRUCTED";
    public static final String GROUPING_KEY = "GROUPING_KEY";
    public static final String SUBSCRIBER_TYPE_KEY = "SUBSCRIBER_TYPE";
    public static final String PLATFORM_KEY = "PLATFORM";
    public static final String TV_PLATFORM_KEY = "TV_PLATFORM";

    /**
     * Reads all columns first, then builds the result. Enum columns are set only when non-empty,
     * so a null or empty cell leaves that field null. An unrecognised name throws
     * IllegalArgumentException from valueOf.
     */
    @Override
    public KqiProjectionBuildResult mapRow(ResultSet rs, int rowNum) throws SQLException {
        // getLong and getInt return 0 for SQL NULL. So projectionId, segment, uniqueMacs and the
        // unique error and fail counts become 0 rather than null when their cells are empty.
        Long projectionId = rs.getLong(PROJECTION_ID);
        String buildId = rs.getString(BUILD_ID);
        String resultId = rs.getString(RESULT_ID);
        String abonentGroup = rs.getString(ABONENT_GROUP);
        String swVersion = rs.getString(SW_VERSION);
        String equipmentType = rs.getString(EQUIPMENT);
        String lastInchTechnology = rs.getString(LAST_INCH_TECHNOLOGY);
        String lastMileTechnology = rs.getString(LAST_MILE_TECHNOLOGY);
        String mrf = rs.getString(MRF);
        String rf = rs.getString(RF);
        String cgs = rs.getString(CGS);
        String manufacture = rs.getString(MANUFACTURE);
        String contentType = rs.getString(CONTENT_TYPE);
        String county = rs.getString(COUNTY);
        Integer segment = rs.getInt(SEGMENT);
        String channelName = rs.getString(CHANNEL_NAME);
        String channelGenre = rs.getString(CHANNEL_GENRE);
        Long uniqueMacs = rs.getLong(UNIQUE_MACS);
        // The value arrives as text and is parsed here. A NULL cell throws NullPointerException,
        // and text that is not a number throws NumberFormatException; either one propagates out of
        // mapRow.
        Float value = Float.parseFloat(rs.getString(VALUE_STRING));
        // Both timestamps are seconds since the epoch; they are turned into UTC date-times when
        // the build is filled.
        long timestampEnd = rs.getLong(END_DATE_TIME);
        long timestampStart = rs.getLong(START_DATE_TIME);
        String probe = rs.getString(PROBE);
        String probeBras = rs.getString(PROBE_BRAS);
        String probeSourceUrl = rs.getString(PROBE_SOURCE_URL);
        String probeSourceType = rs.getString(PROBE_SOURCE_TYPE);
        String linkLevel = rs.getString(LINK_LEVEL);
        String accDeviceId = rs.getString(ACC_DEVICE_ID);
        String aggDeviceId = rs.getString(AGG_DEVICE_ID);
        String projectionName = rs.getString(PROJECTION_NAME);
        // The flags are true only for the integer 1. Zero, any other number and NULL (read as 0)
        // all give false.
        boolean predefined = Objects.equals(1, rs.getInt(PREDEFINED));
        boolean constructed = Objects.equals(1, rs.getInt(CONSTRUCTED));
        String groupingKey = rs.getString(GROUPING_KEY);
        String subscriberType = rs.getString(SUBSCRIBER_TYPE_KEY);
        String tvPlatformString = rs.getString(TV_PLATFORM_KEY);
        String platformString = rs.getString(PLATFORM_KEY);

        // Each of these numeric array columns must be present and non-null, because getLongList
        // dereferences the array without a check.
        List<Long> uniqueMacsArr = getLongList(rs,UNIQUE_MACS_ARR_NAME);
        List<Long> errWeight = getLongList(rs, ERROR_WEIGHT_NAME);
        List<Long> pseudoWeight = getLongList(rs, ALL_WEIGHT_NAME);
        List<Long> normPeriod = getLongList(rs, NORM_PERIOD_NAME);
        List<Long> influence = getLongList(rs, INFLUENCE_NAME);
        Long uniqErrMacs = rs.getLong(UNIQUE_ERR_MACS_NAME);
        Long uniqFailMacs = rs.getLong(UNIQUE_FAIL_MACS_NAME);
        List<Long> uniqueErrMacsArr = getLongList(rs,UNIQUE_ERR_MACS_ARR_NAME);
        List<Long> uniqueFailMacsArr = getLongList(rs,UNIQUE_FAIL_MACS_ARR_NAME);
        // Unlike the numeric arrays, these text arrays may be NULL; getStringList then returns an
        // empty list.
        List<String> values = getStringList(rs,VALUES_NAME);
        List<String> names = getStringList(rs,VALUE_NAMES_NAME);

        KqiProjectionBuildResult result = new KqiProjectionBuildResult();

        result.setId(resultId);
        result.setAbonentGroup(abonentGroup);
        result.setEquipmentType(equipmentType);
        // An empty string is treated like NULL here, because valueOf("") would throw.
        if (lastInchTechnology != null && !lastInchTechnology.isEmpty()) {
            result.setLastInchTechnology(LastInchTechnologyType.valueOf(lastInchTechnology));
        }
        if (lastMileTechnology != null && !lastMileTechnology.isEmpty()) {
            result.setLastMileTechnology(LastMileTechnologyType.valueOf(lastMileTechnology));
        }
        result.setMrf(mrf);
        result.setRf(rf);
        result.setCgs(cgs);
        result.setManufacture(manufacture);
        result.setSwVersion(swVersion);
        if (contentType != null && !contentType.isEmpty()) {
            result.setContentType(ContentType.valueOf(contentType));
        }
        result.setCounty(county);
        result.setSegment(segment);
        result.setChannelName(channelName);
        result.setGenre(channelGenre);
        result.setUniqueMacsArr(uniqueMacsArr);
        result.setUniqueMacsErr(uniqueErrMacsArr);
        result.setUniqueMacsFail(uniqueFailMacsArr);
        result.setValue(value);
        result.setErrWeight(errWeight);
        result.setAllWeight(pseudoWeight);
        result.setNormPeriod(normPeriod);
        result.setInfluence(influence);
        result.setUniqueMacs(uniqueMacs);
        result.setUniqueErrMacs(uniqErrMacs);
        result.setUniqueFailMacs(uniqFailMacs);
        result.setProbeName(probe);
        result.setProbeBrasName(probeBras);
        result.setProbeSourceUrl(probeSourceUrl);
        result.setValues(values);
        result.setNames(names);
        result.setAccDeviceId(accDeviceId);
        result.setAggDeviceId(aggDeviceId);
        result.setProjectionName(projectionName);
        result.setPredefined(predefined);
        result.setConstructed(constructed);
        result.setGroupingKey(groupingKey);

        // Subscriber type, TV platform, platform, probe source type and link level follow the same
        // rule. Each is set only for a non-empty name, and that name must match an enum constant
        // exactly, including case.
        if (subscriberType != null && !subscriberType.isEmpty()) {
            result.setSubscriberType(SubscriberType.valueOf(subscriberType));
        }

        if (tvPlatformString != null && !tvPlatformString.isEmpty()) {
            result.setTvPlatformType(TvPlatformType.valueOf(tvPlatformString));
        }

        if (platformString != null && !platformString.isEmpty()) {
            result.setPlatform(Platform.valueOf(platformString));
        }

        if (probeSourceType != null && !probeSourceType.isEmpty()) {
            result.setProbeSourceType(ProbeSourceType.valueOf(probeSourceType));
        }

        if (linkLevel != null && !linkLevel.isEmpty()) {
            result.setLinkLevel(LinkLevelType.valueOf(linkLevel));
        }

        // A new build object is created for every row, so rows that share a build id still get
        // separate instances. The result points to its build, but the build's own result list is
        // left empty.
        KqiProjectionBuild build = new KqiProjectionBuild();
        result.setBuild(build);
        build.setId(buildId);
        // For example, END_DATE_TIME 7200 gives an instant two hours after the epoch, always
        // expressed with offset UTC regardless of the server's time zone.
        build.setEndDateTime(ZonedDateTime.ofInstant(Instant.ofEpochSecond(timestampEnd), ZoneOffset.UTC));
        build.setStartDateTime(ZonedDateTime.ofInstant(Instant.ofEpochSecond(timestampStart), ZoneOffset.UTC));
        build.setProjectionId(projectionId);

        return result;
    }

    /**
     * Expects the driver to return the array elements as BigInteger. longValue keeps only the low
     * 64 bits, so values beyond the long range wrap instead of failing.
     */
    private List<Long> getLongList(ResultSet rs, String fieldName) throws SQLException {
        return Arrays.stream((BigInteger[]) rs.getArray(fieldName).getArray()).map(BigInteger::longValue)
                .collect(Collectors.toList());
    }

    private List<String> getStringList(ResultSet rs, String fieldName) throws SQLException {
        Array array = rs.getArray(fieldName);
        // A NULL array cell maps to a new, mutable empty list instead of null.
        if (array == null) {
            return new ArrayList<>();
        }
        // Null elements are dropped, so the returned list can be shorter than the database array.
        return Arrays.stream((String[]) array.getArray()).filter(Objects::nonNull).collect(Collectors.toList());
    }

}
