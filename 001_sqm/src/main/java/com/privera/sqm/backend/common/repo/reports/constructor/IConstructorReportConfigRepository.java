/*
 * Spring Data JPA repository for ConstructorReportConfig with derived finders by template, by
 * notified user id and by platform.
 */
package com.privera.sqm.backend.common.repo.reports.constructor;

import com.privera.sqm.backend.common.domain.Platform;
import com.privera.sqm.backend.common.domain.reports.TemplateReportType;
import com.privera.sqm.backend.common.domain.reports.constructor.ConstructorReportConfig;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface IConstructorReportConfigRepository
    extends JpaRepository<ConstructorReportConfig, Long> {

  List<ConstructorReportConfig> findAllByTemplate(TemplateReportType template);

  List<ConstructorReportConfig> findAllByNotifyUsers_Id(Long id);

  /**
   * With no underscore, Spring Data first tries ConstructorTemplatePlatform as one property, then
   * splits it into a nested path such as constructorTemplate.platform.
   */
  List<ConstructorReportConfig> findAllByConstructorTemplatePlatform(Platform platform);
}
