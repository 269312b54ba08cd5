/*
 * Reads one result row into a KabOttData, taking the organization, number, watching time and the
 * STB, TV, MOBILE and OTHER columns by label.
 */
package com.privera.sqm.backend.common.domain.reports.ott.row.mapper;

import com.privera.sqm.backend.common.domain.reports.ott.KabOttData;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class KabOttDataRowMapper implements
                                  RowMapper<KabOttData>
{
    @Override
    public KabOttData mapRow(ResultSet rs, int rowNum) throws SQLException
    {
        final String organization = rs.getString("asOrganization");
        // getInt and getDouble return 0 for SQL NULL, so these boxed fields are never null here
        // and a NULL column shows as zero.
        final Integer  number = rs.getInt("asNumber");

        final Double timeOfWatching = rs.getDouble("timeOfWatching");

        final Double stb = rs.getDouble("STB");
        final Double tv = rs.getDouble("TV");
        final Double mobile = rs.getDouble("MOBILE");
        final Double other = rs.getDouble("OTHER");

        return new KabOttData(organization, number, timeOfWatching, stb, tv, mobile, other);
    }
}
