/*
 * Maps a KqiProjection key to the column used for grouping.
 */
package com.privera.sqm.backend.common.domain.kpi.kqi.constructor.configuration;

import com.privera.sqm.backend.common.domain.kpi.kqi.KqiProjection;

import lombok.Data;

@Data
public class GroupingField {
    private KqiProjection.Key key;
    private String column;
}
