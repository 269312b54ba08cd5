/*
 * Holds a location's current and previous counts and error counts together with its per-bar
 * CommonBarResult entries. Equality and hashCode ignore the inherited id, and toString does not
 * print it.
 */
package com.privera.sqm.backend.common.domain.dto.dashboard;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import java.util.Collection;

@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
@EqualsAndHashCode(callSuper = false)
@ToString
public class CommonBarChart extends LocationData {
    private Long count;
    private Long errCount;
    private Long prevCount;
    private Long prevErrCount;
    private Collection<CommonBarResult> results;

    /**
     * Only this builder constructor passes the id to LocationData; the generated no-args and
     * all-args constructors leave it unset.
     */
    @Builder
    public CommonBarChart(String id, Long count, Long errCount, Long prevCount, Long prevErrCount, Collection<CommonBarResult> results) {
        super(id);
        this.count = count;
        this.errCount = errCount;
        this.prevCount = prevCount;
        this.prevErrCount = prevErrCount;
        this.results = results;
    }
}
