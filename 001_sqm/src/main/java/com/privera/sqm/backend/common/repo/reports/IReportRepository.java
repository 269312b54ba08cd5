/*
 * Spring Data JPA repository for Report, listing the reports of one config id, optionally narrowed
 * to a single state.
 */
package com.privera.sqm.backend.common.repo.reports;

import com.privera.sqm.backend.common.domain.reports.Report;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface IReportRepository extends JpaRepository<Report, Long> {

  List<Report> findAllByConfig_Id(Long id);

  List<Report> findAllByConfig_IdAndState(Long id, Report.StateType state);

}
