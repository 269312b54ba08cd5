/*
 * Builds a period-only collector from a result row, turning the startPeriod and endPeriod
 * epoch-millisecond columns into UTC times.
 */
package com.privera.sqm.backend.common.domain.reports.ott.row.mapper;

import com.privera.sqm.backend.common.domain.reports.ott.KabOttDataCollector;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;

import org.springframework.jdbc.core.RowMapper;

public class KabOttDataCollectorRowMapper implements
                                          RowMapper<KabOttDataCollector>
{
    @Override
    public KabOttDataCollector mapRow(ResultSet rs, int rowNum) throws SQLException
    {
        KabOttDataCollector collector = new KabOttDataCollector();

        collector.setStartPeriod(convertMilliToZdt(rs.getLong("startPeriod")));
        collector.setEndPeriod(convertMilliToZdt(rs.getLong("endPeriod")));

        // Report settings stay null and the data list stays empty; only the two period times are
        // set.
        return collector;
    }

    private ZonedDateTime convertMilliToZdt(long milliSeconds)
    {
        // Fixed to UTC whatever the default zone, so 0 maps to 1970-01-01T00:00Z; getLong gives 0
        // for SQL NULL, so a missing value lands there too.
        return ZonedDateTime.ofInstant(Instant.ofEpochMilli(milliSeconds), ZoneId.of("UTC"));
    }
}
