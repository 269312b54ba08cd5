/*
 * Splits a stored grouping-key string back into KqiProjection keys, one per ClickHouse column name
 * between KqiProjection.JOIN_SYM separators. Each piece is turned into a key by Key.fromChColumn,
 * in the order it appears.
 */
package com.privera.sqm.backend.common.util;

import com.privera.sqm.backend.common.domain.kpi.kqi.KqiProjection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public final class StringUtils {

    /**
     * The private constructor keeps this static helper class from being instantiated.
     */
    private StringUtils() {
    }

    // Inverse of KqiConfig.setGroupingKeysList: ClickHouse column names joined with ":"
    public static List<KqiProjection.Key> parseGroupingKeys(String groupingKeys) {
        // Null or empty input yields a new, mutable empty list. Without this check, splitting an
        // empty string would give one empty column name to fromChColumn.
        if (org.apache.commons.lang3.StringUtils.isEmpty(groupingKeys)) {
            return new ArrayList<>();
        }
        return Arrays.stream(groupingKeys.split(KqiProjection.JOIN_SYM))
                .map(KqiProjection.Key::fromChColumn)
                .collect(Collectors.toList());
    }
}
