/*
 * Gives read-only access to IPTV historical data rows. The class-level transaction is read-only
 * and rolls back on any exception, and each method hands its call directly to the historical data
 * repository.
 */
package com.privera.sqm.service.reports.iptv;

import com.privera.sqm.backend.common.domain.reports.iptv.HistoricalDataIptv;
import com.privera.sqm.backend.common.repo.reports.iptv.IHistoricalDataIptvCollectorRepository;
import com.privera.sqm.backend.common.repo.reports.iptv.IHistoricalDataIptvRepository;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Deprecated
@Service
@Transactional(rollbackFor = Exception.class, readOnly = true)
public class HistoricalDataIptvServiceImpl implements IHistoricalDataIptvService {

    private static final Logger log = LoggerFactory.getLogger(HistoricalDataIptvServiceImpl.class);

    private final IHistoricalDataIptvRepository historicalDataRepository;
    private final IHistoricalDataIptvCollectorRepository collectorRepository;

    public HistoricalDataIptvServiceImpl(IHistoricalDataIptvRepository historicalDataRepository,
                                         IHistoricalDataIptvCollectorRepository collectorRepository) {
        this.historicalDataRepository = historicalDataRepository;
        this.collectorRepository = collectorRepository;
    }

    @Override
    public HistoricalDataIptv getHistoricalData(final Long dataId) {
        // getOne returns a lazy JPA reference rather than loading the row, so an unknown id is not
        // reported here and fails only when the entity's state is first read; unlike the collector
        // service's findById, this never returns null.
        return historicalDataRepository.getOne(dataId);
    }

    @Override
    public List<HistoricalDataIptv> getHistoricalDataByCollector(final Long collectorId) {
        // Returns every row whose collector has the given id.
        return historicalDataRepository.findAllByCollectorId(collectorId);
    }

    @Override
    public List<HistoricalDataIptv> getAllHistoricalData() {
        // Loads every historical data row in one call, with no paging.
        return historicalDataRepository.findAll();
    }
}
