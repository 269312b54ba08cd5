/*
 * Spring Data JPA repository for HistoricalDataIptvCollector rows, with lookups by period window
 * and by report config id plus a delete by id list.
 */
package com.privera.sqm.backend.common.repo.reports.iptv;

import com.privera.sqm.backend.common.domain.reports.iptv.HistoricalDataIptvCollector;

import java.time.ZonedDateTime;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface IHistoricalDataIptvCollectorRepository
    extends JpaRepository<HistoricalDataIptvCollector, Long> {

  List<HistoricalDataIptvCollector> findAllByStartPeriodGreaterThanEqualAndEndPeriodLessThanEqual(
      ZonedDateTime startPeriod, ZonedDateTime endPeriod);

  /**
   * Shorter alias for the derived query; both bounds are inclusive, so a 00:00–06:00 window keeps
   * a 01:00–05:00 collector but drops 05:00–07:00.
   */
  default List<HistoricalDataIptvCollector> findAllByPeriod(ZonedDateTime startPeriod,
                                                            ZonedDateTime endPeriod) {
    return findAllByStartPeriodGreaterThanEqualAndEndPeriodLessThanEqual(startPeriod, endPeriod);
  }

  HistoricalDataIptvCollector findByReportConfigId(Long reportConfigId);

  List<HistoricalDataIptvCollector> findAllByReportConfigId(Long reportConfigId);

  void deleteAllByIdIn(List<Long> ids);
}
