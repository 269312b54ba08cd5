/*
 * Holds one keyed value for a current and a previous period, each with two timestamps and counts
 * of distinct MACs overall, with errors and with failures.
 */
package com.privera.sqm.backend.common.domain.dto.dashboard;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The all-args constructor takes fields in declaration order, so reordering them changes its
 * signature.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class DashboardKqiValueDto {

    private String key;

    private Float currentValue;

    private Long currentTimestamp;

    private Long startCurrentTimestamp;

    private Float prevValue;

    private Long prevTimestamp;

    private Long startPrevTimestamp;

    private Long currentUniqueMacs;

    private Long prevUniqueMacs;

    private Long currentUniqueErrMacs;

    private Long prevUniqueErrMacs;

    private Long currentUniqueFailMacs;

    private Long prevUniqueFailMacs;
}
