/*
 * Common view of a timestamped in/out traffic sample with a settable grouping key, implemented by
 * both BrassLoad and BpeLoad.
 */
package com.privera.sqm.backend.common.domain.dto.dashboard.bras;

import java.time.LocalDateTime;

public interface Load {
    LocalDateTime getDateTime();
    Float getIn();
    Float getOut();
    String getGroupingField();
    void setGrField(String grField);
}
