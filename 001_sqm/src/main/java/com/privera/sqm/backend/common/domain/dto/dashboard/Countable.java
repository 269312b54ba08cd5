/*
 * Common read view of dated count rows with a settable grouping key; the percentage defaults to
 * zero.
 */
package com.privera.sqm.backend.common.domain.dto.dashboard;

import java.time.LocalDateTime;

public interface Countable {
    LocalDateTime getDateTime();

    Long getTotal();

    String getGroupingField();

    void setGroupingField(String value);

    default Double getPrc() {
        return 0d;
    }
}
