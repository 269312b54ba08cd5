/*
 * Holds one bar's current and previous counts and error counts for a location whose id is kept by
 * LocationData. Equals and hashCode ignore that id, so results with equal counts compare equal
 * across locations.
 */
package com.privera.sqm.backend.common.domain.dto.dashboard;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@EqualsAndHashCode(callSuper = false)
@AllArgsConstructor
@NoArgsConstructor
@Data
@ToString
public class CommonBarResult extends LocationData {
    private Long count;
    private Long errCount;
    private Long prevCount;
    private Long prevErrCount;

    /**
     * Only this builder constructor sets the id; the generated all-args constructor takes the four
     * counts alone.
     */
    @Builder
    public CommonBarResult(String id, Long count, Long errCount, Long prevCount, Long prevErrCount) {
        super(id);
        this.count = count;
        this.errCount = errCount;
        this.prevCount = prevCount;
        this.prevErrCount = prevErrCount;
    }
}
