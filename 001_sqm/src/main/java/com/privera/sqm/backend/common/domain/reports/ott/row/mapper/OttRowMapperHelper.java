/*
 * Pairs one row's organization data with the collector built from the same row, as returned by the
 * historic row mapper.
 */
package com.privera.sqm.backend.common.domain.reports.ott.row.mapper;

import com.privera.sqm.backend.common.domain.reports.ott.KabOttData;
import com.privera.sqm.backend.common.domain.reports.ott.KabOttDataCollector;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class OttRowMapperHelper
{
    private KabOttDataCollector collector;
    private KabOttData kabOtt;
}
