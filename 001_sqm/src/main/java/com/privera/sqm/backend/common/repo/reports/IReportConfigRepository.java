/*
 * Spring Data JPA repository for ReportConfig with derived finders by platform, template and
 * notified user, plus a count of configs per template and platform.
 */
package com.privera.sqm.backend.common.repo.reports;

import com.privera.sqm.backend.common.domain.Platform;
import com.privera.sqm.backend.common.domain.reports.ReportConfig;
import com.privera.sqm.backend.common.domain.reports.TemplateReportType;

import java.util.List;

import org.springframework.data.jpa.repository.EntityGraph;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface IReportConfigRepository extends JpaRepository<ReportConfig, Long> {

  List<ReportConfig> findAllByLastTimeDoneIsNullAndPlatform(Platform platform);

  List<ReportConfig> findAllByTemplate(TemplateReportType template);

  Integer countAllByTemplateAndPlatform(TemplateReportType template, Platform platform);

  List<ReportConfig> findAllByNotifyUsers_Id(Long userId);

  /**
   * Applies the ReportConfig.detail graph as a LOAD graph; DISTINCT drops the duplicate roots that
   * fetch joins over collections produce, and rows come back ordered by id.
   */
  @EntityGraph(value = "ReportConfig.detail", type = EntityGraph.EntityGraphType.LOAD)
  @Query("SELECT DISTINCT rc FROM ReportConfig rc WHERE platform = :platform ORDER BY id")
  List<ReportConfig> findAllReportConfigs(@Param("platform") Platform platform);
}
