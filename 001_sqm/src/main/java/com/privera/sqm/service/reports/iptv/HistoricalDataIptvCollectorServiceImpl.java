/*
 * Persists and queries IPTV historical data collectors through two Spring Data repositories. Every
 * public method runs in a transaction that rolls back on any exception, and the lookups use
 * read-only transactions. Creating a collector swaps its attached report config for the one loaded
 * by id and points each child historical data row back at the collector before saving. A
 * single-collector lookup returns null when no collector matches, and bulk removal accepts any
 * list of DomainId objects.
 */
package com.privera.sqm.service.reports.iptv;

import com.privera.sqm.backend.common.domain.DomainId;
import com.privera.sqm.backend.common.domain.reports.ReportConfig;
import com.privera.sqm.backend.common.domain.reports.iptv.HistoricalDataIptvCollector;
import com.privera.sqm.backend.common.repo.reports.IReportConfigRepository;
import com.privera.sqm.backend.common.repo.reports.iptv.IHistoricalDataIptvCollectorRepository;

import java.time.ZonedDateTime;
import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Deprecated
@Service
@Transactional(rollbackFor = Exception.class)
public class HistoricalDataIptvCollectorServiceImpl implements IHistoricalDataIptvCollectorService {

    private static final Logger log = LoggerFactory.getLogger(HistoricalDataIptvCollectorServiceImpl.class);

    private final IHistoricalDataIptvCollectorRepository collectorRepository;
    private final IReportConfigRepository reportConfigRepository;

    public HistoricalDataIptvCollectorServiceImpl(IHistoricalDataIptvCollectorRepository collectorRepository,
                                                  IReportConfigRepository reportConfigRepository) {
        this.collectorRepository = collectorRepository;
        this.reportConfigRepository = reportConfigRepository;
    }

    @Override
    public HistoricalDataIptvCollector createHistoricalDataCollector(final HistoricalDataIptvCollector collector) {
        // The config is reloaded by id so the collector refers to the stored config rather than
        // the one passed in; when no config matches, orElse(null) leaves the collector without a
        // config instead of failing.
        ReportConfig config = reportConfigRepository.findById(collector.getReportConfig().getId()).orElse(null);
        collector.setReportConfig(config);
        // Each child is given its back-reference so it refers to this collector when saved; the
        // historical data list must be present or this line throws.
        collector.getHistoricalData().forEach(historicalData -> historicalData.setCollector(collector));
        // Callers should use the returned instance, since save may hand back a different object
        // from the one passed in.
        return collectorRepository.save(collector);
    }

    @Override
    @Transactional(readOnly = true)
    public HistoricalDataIptvCollector getHistoricalDataCollector(final Long collectorId) {
        // Returns null rather than throwing when the id is unknown, so callers must check the
        // result.
        return collectorRepository.findById(collectorId).orElse(null);
    }

    @Override
    @Transactional(readOnly = true)
    public List<HistoricalDataIptvCollector> getHistoricalDataByPeriod(final ZonedDateTime startPeriod,
                                                                       final ZonedDateTime endPeriod) {
        return collectorRepository.findAllByPeriod(startPeriod, endPeriod);
    }

    @Override
    @Transactional(readOnly = true)
    public List<HistoricalDataIptvCollector> getHistoricalDataByConfigId(final Long configId) {
        return collectorRepository.findAllByReportConfigId(configId);
    }

    @Override
    public void removeHistoricalDataCollector(final Long collectorId) {
        collectorRepository.deleteById(collectorId);
    }

    @Override
    public void removeHistoricalDataCollectors(final List<? extends DomainId> domainIds) {
        // Ids keep the input order; for example, two collectors with ids 4 and 9 give [4, 9], and
        // an empty list gives an empty id list.
        List<Long> ids = domainIds.stream().map(DomainId::getId).collect(Collectors.toList());
        collectorRepository.deleteAllByIdIn(ids);
    }
}
