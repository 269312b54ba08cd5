/*
 * Declares storing constructor column descriptions, one at a time or as a list, and reading them
 * back as a ResponseDto filtered by template report type and regularity types.
 */
package com.privera.sqm.service.reports.constructor.interfaces;

import com.privera.sqm.backend.common.domain.dto.reports.constructor.request.response.RequestDto;
import com.privera.sqm.backend.common.domain.dto.reports.constructor.request.response.ResponseDto;
import com.privera.sqm.backend.common.domain.reports.Period;
import com.privera.sqm.backend.common.domain.reports.TemplateReportType;
import com.privera.sqm.backend.common.domain.reports.constructor.configuration.ConstructorColumnDescription;

import java.util.List;

public interface IConstructorColumnDescriptionService {
    ConstructorColumnDescription createColumnDescription(ConstructorColumnDescription columnDescription);

    List<ConstructorColumnDescription> createColumnDescriptions(List<ConstructorColumnDescription> columnDescriptions);

    ResponseDto getColumnDescriptions(TemplateReportType templateReportType, Boolean subdivision, List<Period.RegularityType> regularityTypes);

    /**
     * Overload taking the request criteria as a RequestDto instead of a subdivision flag; the
     * regularity list is the second argument here but the third in the other overload.
     */
    ResponseDto getColumnDescriptions(TemplateReportType templateReportType, List<Period.RegularityType> regularityTypes, RequestDto requestDto);
}
