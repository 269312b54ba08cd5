/*
 * Declares a single step that receives an existing ResponseDto along with the request, report type
 * and regularity types, and returns a ResponseDto; the method name says KQI data is added to the
 * column description.
 */
package com.privera.sqm.service.reports.constructor.interfaces;

import com.privera.sqm.backend.common.domain.dto.reports.constructor.request.response.RequestDto;
import com.privera.sqm.backend.common.domain.dto.reports.constructor.request.response.ResponseDto;
import com.privera.sqm.backend.common.domain.reports.Period;
import com.privera.sqm.backend.common.domain.reports.TemplateReportType;

import java.util.List;

public interface IKqiColumnDescriptionExtensionService {
    ResponseDto addKqiToColumnDescription(TemplateReportType templateReportType, List<Period.RegularityType> regularityTypes, RequestDto requestDto, ResponseDto responseDto);
}
