/*
 * Spring Data JPA repository for ReportCatalog, with a lookup of the single catalog whose root
 * flag is true on a given platform.
 */
package com.privera.sqm.backend.common.repo.reports;

import com.privera.sqm.backend.common.domain.Platform;
import com.privera.sqm.backend.common.domain.reports.ReportCatalog;

import org.springframework.data.jpa.repository.JpaRepository;

public interface IReportCatalogRepository extends JpaRepository<ReportCatalog, Long> {

  ReportCatalog findByRootTrueAndPlatform(Platform platform);

}
