/*
 * Spring Data JPA repository for TemplateSheetConfiguration; findAllByTemplate_Id follows the
 * template association to its id, the underscore fixing where the path splits.
 */
package com.privera.sqm.backend.common.repo.reports.constructor;

import com.privera.sqm.backend.common.domain.reports.constructor.template.TemplateSheetConfiguration;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface ITemplateSheetConfigurationRepository
    extends JpaRepository<TemplateSheetConfiguration, Long> {

  List<TemplateSheetConfiguration> findAllByTemplate_Id(Long templateId);
}
