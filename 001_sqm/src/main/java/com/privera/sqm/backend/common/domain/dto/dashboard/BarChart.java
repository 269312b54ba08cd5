/*
 * Holds one location's bar chart totals (count, duration and active) and its per-bar results,
 * while the id is kept by LocationData. Percent is derived rather than stored, and equality
 * ignores the inherited id.
 */
package com.privera.sqm.backend.common.domain.dto.dashboard;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.util.Collection;

@Data
@AllArgsConstructor
@NoArgsConstructor
@EqualsAndHashCode(callSuper = false)
public class BarChart extends LocationData implements Serializable {
    private Long count;
    private Long duration;
    private Long active;
    private Collection<BarResult> results;

    // Share of count in active, in percent; NaN when count or active is unknown or active is zero
    public Double getPercent() {
        // For count 25 and active 200 this gives 100.0 * 25 / 200 = 12.5. Multiplying by 100.0
        // first makes the division floating-point rather than long division.
        return (count == null || active == null || active == 0) ? Double.NaN : 100.0 * count / active;
    }

    @Builder
    public BarChart(String id, Long count, Long duration, Long active, Collection<BarResult> results) {
        super(id);
        this.count = count;
        this.duration = duration;
        this.results = results;
        this.active = active;
    }
}
