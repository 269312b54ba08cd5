/*
 * Turns one JDBC result row into a TerritoryCardChildResult, reading each column by the label held
 * in the constants below; Spring calls mapRow once for each row of a query.
 */
package com.privera.sqm.backend.common.domain.territorycard;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;

import org.springframework.jdbc.core.RowMapper;

public class TerritoryCardChildResultRowMapper implements RowMapper<TerritoryCardChildResult> {

    /**
     * The query must use these exact column labels, because the ResultSet getters look up columns
     * by them.
     */
    public static final String TASK_ID = "taskId";
    public static final String SUBTASK_ID = "subtaskId";
    public static final String START = "start";
    public static final String END = "end";
    public static final String TYPE = "type";
    public static final String GID = "gid";
    public static final String MRF = "mrf";
    public static final String VALUE = "value";
    public static final String AUX_VALUE = "auxValue";

    @Override
    public TerritoryCardChildResult mapRow(ResultSet rs, int rowNum) throws SQLException {
        TerritoryCardChildResult result = new TerritoryCardChildResult();
        result.setTaskId(rs.getLong(TASK_ID));
        result.setSubtaskId(rs.getLong(SUBTASK_ID));
        result.setType(rs.getString(TYPE));
        result.setMrf(rs.getString(MRF));
        result.setGid(rs.getString(GID));
        // start and end hold epoch seconds and become UTC date-times, so 3600 gives
        // 1970-01-01T01:00Z. getLong returns 0 for SQL NULL, so a null column maps to the epoch.
        result.setEndDateTime(ZonedDateTime.ofInstant(Instant.ofEpochSecond(rs.getLong(END)), ZoneOffset.UTC));
        result.setStartDateTime(ZonedDateTime.ofInstant(Instant.ofEpochSecond(rs.getLong(START)), ZoneOffset.UTC));
        // getFloat likewise yields 0 for a NULL value or auxValue.
        result.setValue(rs.getFloat(VALUE));
        result.setAuxValue(rs.getFloat(AUX_VALUE));
        return result;
    }
}
