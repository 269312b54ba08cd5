/*
 * Maps each alert query row to a SimpleAlert. It parses the JSON properties column and turns the
 * parent-policy array into a set of longs. A zero end time or policy id becomes null. Subclasses
 * can add fields through mapExtFieldsRow before the builder is built.
 */
package com.privera.sqm.alert.data.model;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.privera.sqm.backend.common.domain.Platform;
import com.privera.sqm.backend.common.domain.policy.Policy;

import java.io.IOException;
import java.math.BigInteger;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import org.springframework.jdbc.core.RowMapper;

@Slf4j
public class SimpleAlertRowMapper implements RowMapper<SimpleAlert> {

    private static final ObjectMapper OBJECT_MAPPER = new ObjectMapper();

    /**
     * getLong reads SQL NULL as 0, so a NULL and a stored 0 both return null, while 1700 returns
     * 1700.
     */
    private static Long getNonZerroLong(ResultSet rs, String columnName) throws SQLException {
        Long aLong = rs.getLong(columnName);

        if (aLong == null) {
            return null;
        } else {
            return Long.compare(0L, aLong) == 0 ? null : aLong;
        }
    }

    @Override
    public SimpleAlert mapRow(ResultSet rs, int rowNum) throws SQLException {
        String propsString = rs.getString("alertProperties");
        try {
            // A parse failure goes to the IOException handler below, which fails the row as an
            // SQLException.
            AlertProperties alertProperties = OBJECT_MAPPER.readValue(propsString, AlertProperties.class);
            // The column must be an SQL array whose Java form is BigInteger[]. Each value is
            // narrowed with longValue, and duplicates collapse in the set.
            BigInteger[] parentPolicyIds = (BigInteger[]) rs.getArray("allParentsPolicies").getArray();

            SimpleAlert.SimpleAlertBuilder builder = SimpleAlert.builder();
            // Start and event times use plain getLong, so NULL there becomes 0 rather than null.
            builder.id(rs.getString("id"))
                    .startDate(rs.getLong("alertStartTimestamp"))
                    .endDate(getNonZerroLong(rs, "alertEndTimestamp"))
                    .eventTimestamp(rs.getLong("eventTimestamp"))
                    .closed(rs.getBoolean("closed"))
                    .policyId(getNonZerroLong(rs, "policyId"))
                    .source(rs.getString("source"))
                    .subregionId(rs.getString("subregionId"))
                    .mrfId(rs.getString("mrfId"))
                    .policyGroup(getPolicyGroup(rs))
                    .alertProperties(alertProperties)
                    .allParentsPolicies(Arrays.stream(parentPolicyIds).map(BigInteger::longValue).collect(Collectors.toSet()))
                    .platform(Platform.of(rs.getString("platform")));
            // Extension fields are applied after all base fields, so an override can also replace
            // base values before build.
            return mapExtFieldsRow(builder, rs).build();
        } catch (IOException e) {
            log.error("Unable to parse properties :{} for policy {} and source {}", propsString, rs.getLong("policyId"), rs.getString("source"));
            throw new SQLException("Unable to parse properties", e);
        }
    }

    // Override this method in a descendant class to add mapping of some additional fields (e.g. *_ext in your models)
    protected SimpleAlert.SimpleAlertBuilder mapExtFieldsRow(SimpleAlert.SimpleAlertBuilder builder, ResultSet rs) throws SQLException {
        return builder;
    }

    public Policy.PolicyGroup getPolicyGroup(ResultSet rs) throws SQLException {
        try {
            // Enum.valueOf matches names exactly. An unknown name or a NULL column is logged and
            // falls back to SIMPLE instead of failing the row.
            return Policy.PolicyGroup.valueOf(rs.getString("policyGroup"));
        } catch (IllegalArgumentException ex) {
            log.error("Unable to parse policy group", ex);
        } catch (NullPointerException npe) {
            log.error("Null in policy group", npe);
        }
        return Policy.PolicyGroup.SIMPLE;
    }
}
