/*
 * Spring Data JPA repository for TemplateConstructorReportConfig entities, adding one derived
 * finder returning every template config of a given platform, or an empty list.
 */
package com.privera.sqm.backend.common.repo.reports.constructor;

import com.privera.sqm.backend.common.domain.Platform;
import com.privera.sqm.backend.common.domain.reports.constructor.template.TemplateConstructorReportConfig;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface ITemplateConstructorReportConfigRepository
    extends JpaRepository<TemplateConstructorReportConfig, Long> {

  List<TemplateConstructorReportConfig> findAllByPlatform(Platform platform);
}
