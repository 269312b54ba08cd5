/*
 * Maps one result row into both the organization data and its period collector, so the query must
 * return the columns that both mappers read.
 */
package com.privera.sqm.backend.common.domain.reports.ott.row.mapper;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class OttHistoricDataRowMapper implements
                                      RowMapper<OttRowMapperHelper>
{
    private final KabOttDataRowMapper dataRowMapper = new KabOttDataRowMapper();
    private final KabOttDataCollectorRowMapper collectorRowMapper = new KabOttDataCollectorRowMapper();

    @Override
    public OttRowMapperHelper mapRow(ResultSet rs, int rowNum) throws SQLException
    {
        final OttRowMapperHelper data = new OttRowMapperHelper();

        data.setKabOtt(dataRowMapper.mapRow(rs, rowNum));
        // Each row gets its own collector with an empty list; the data mapped above is not added
        // to it.
        data.setCollector(collectorRowMapper.mapRow(rs, rowNum));

        return data;
    }
}
