/*
 * Adds to the base row mapping by copying the affiliateId column into the alert's regionId.
 */
package com.privera.sqm.alert.data.model;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Row Mapper for additional fields of {@link SimpleAlert}
 */
public class ExtendedSimpleAlertRowMapper extends SimpleAlertRowMapper {

    /**
     * Returns the same builder with regionId set, so builder calls can continue.
     */
    @Override
    protected SimpleAlert.SimpleAlertBuilder mapExtFieldsRow(SimpleAlert.SimpleAlertBuilder builder, ResultSet rs) throws SQLException {
        return builder.regionId(rs.getString("affiliateId"));
    }
}
