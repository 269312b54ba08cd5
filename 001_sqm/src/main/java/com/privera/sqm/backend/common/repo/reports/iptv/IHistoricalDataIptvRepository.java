/*
 * Spring Data JPA repository for HistoricalDataIptv rows, listing the rows that belong to one
 * collector id.
 */
package com.privera.sqm.backend.common.repo.reports.iptv;

import com.privera.sqm.backend.common.domain.reports.iptv.HistoricalDataIptv;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface IHistoricalDataIptvRepository extends JpaRepository<HistoricalDataIptv, Long> {

  List<HistoricalDataIptv> findAllByCollectorId(Long collectorId);

}
