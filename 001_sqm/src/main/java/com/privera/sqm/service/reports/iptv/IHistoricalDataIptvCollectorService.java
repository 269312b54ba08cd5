/*
 * Declares create, read and delete operations for IPTV historical data collectors, with lookups by
 * id, by a start and end period, and by report config id. Bulk removal takes a list of any
 * DomainId subtype. The interface is marked deprecated, as is its implementation.
 */
package com.privera.sqm.service.reports.iptv;

import com.privera.sqm.backend.common.domain.DomainId;
import com.privera.sqm.backend.common.domain.reports.iptv.HistoricalDataIptvCollector;

import java.time.ZonedDateTime;
import java.util.List;

@Deprecated
public interface IHistoricalDataIptvCollectorService {
    HistoricalDataIptvCollector createHistoricalDataCollector(HistoricalDataIptvCollector collector);

    HistoricalDataIptvCollector getHistoricalDataCollector(Long collectorId);

    List<HistoricalDataIptvCollector> getHistoricalDataByPeriod(ZonedDateTime startPeriod, ZonedDateTime endPeriod);

    List<HistoricalDataIptvCollector> getHistoricalDataByConfigId(Long configId);

    void removeHistoricalDataCollector(Long collectorId);

    void removeHistoricalDataCollectors(List<? extends DomainId> domainIds);
}
