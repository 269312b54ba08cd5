/*
 * Declares read-only lookups of IPTV historical data, by id, by collector id, or all at once.
 */
package com.privera.sqm.service.reports.iptv;

import com.privera.sqm.backend.common.domain.reports.iptv.HistoricalDataIptv;

import java.util.List;

@Deprecated
public interface IHistoricalDataIptvService {
    HistoricalDataIptv getHistoricalData(Long dataId);

    List<HistoricalDataIptv> getHistoricalDataByCollector(Long collectorId);

    List<HistoricalDataIptv> getAllHistoricalData();
}
