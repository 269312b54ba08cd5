/*
 * Spring Data JPA repository for HistoryLog rows keyed by Long, adding one derived query that
 * filters logs by their source and platform.
 */
package com.privera.sqm.backend.common.repo.logging;

import com.privera.sqm.backend.common.domain.HistoryLog;
import com.privera.sqm.backend.common.domain.Platform;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface IHistoryLogRepository extends JpaRepository<HistoryLog, Long> {

  List<HistoryLog> findAllBySubjectAndPlatform(HistoryLog.LogSource subject, Platform platform);
}
