/*
 * Holds one raw KQI result row: a value for a projection, tagged with location fields, an end
 * time, a unique-MAC count and the content type, technology and segment it belongs to.
 */
package com.privera.sqm.backend.common.domain.dto.dashboard;

import com.privera.sqm.backend.common.domain.kpi.kqi.enums.ContentType;
import com.privera.sqm.backend.common.domain.kpi.kqi.enums.LastMileTechnologyType;
import com.privera.sqm.dictionary.domain.Segment;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class KqiRawResultsDto {
    private Long projectionId;
    /**
     * Boxed Float, so a row can carry null where no value exists, rather than a primitive 0.
     */
    private Float value;
    private String mrf;
    private String rf;
    private String county;
    private Long endDate;
    private Long uniqueMacs;
    private ContentType feature;
    private LastMileTechnologyType tech;
    private Segment segment;
}
