/*
 * Groups a year label with its monthly reports, with Lombok-generated accessors, equality and
 * constructors.
 */
package com.privera.sqm.backend.common.domain.dto.reports;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class AnnualReportDto {
    private String year;
    private List<MonthlyReportDto> months;
}
