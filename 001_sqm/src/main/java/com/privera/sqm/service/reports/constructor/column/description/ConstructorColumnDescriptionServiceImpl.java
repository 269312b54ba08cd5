/*
 * Builds the column description response for a report constructor type: the tables and parameters
 * a user can pick from. A request is first cut down to its TABLE-typed parameters. If none remain,
 * the base tables are returned in priority order. Otherwise the work goes to the many-base-table
 * service when every chosen name is a crossing parameter, and to the one-base-table service when
 * any name is not. Every path ends in the KQI extension service, which receives the full request
 * (or null) and the half-built response. The subdivision entry point builds a request holding only
 * the mrf parameter and reuses the same path.
 */
package com.privera.sqm.service.reports.constructor.column.description;

import com.privera.sqm.backend.common.conversation.service.ISqmConversionService;
import com.privera.sqm.backend.common.domain.dto.reports.constructor.metadata.ParameterDto;
import com.privera.sqm.backend.common.domain.dto.reports.constructor.metadata.TableDto;
import com.privera.sqm.backend.common.domain.dto.reports.constructor.request.response.RequestDto;
import com.privera.sqm.backend.common.domain.dto.reports.constructor.request.response.ResponseDto;
import com.privera.sqm.backend.common.domain.reports.Period;
import com.privera.sqm.backend.common.domain.reports.TemplateReportType;
import com.privera.sqm.backend.common.domain.reports.constructor.configuration.AggregationFunction;
import com.privera.sqm.backend.common.domain.reports.constructor.configuration.ColumnTypeEnum;
import com.privera.sqm.backend.common.domain.reports.constructor.configuration.ConstructorColumnDescription;
import com.privera.sqm.backend.common.repo.reports.constructor.IConstructorColumnDescriptionRepository;
import com.privera.sqm.service.reports.constructor.interfaces.IConstructorColumnDescriptionService;
import com.privera.sqm.service.reports.constructor.interfaces.IKqiColumnDescriptionExtensionService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Profile;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Because rollbackFor names Exception, the transaction also rolls back on checked exceptions. The
 * bean exists only under the backend or report profile.
 */
@Service
@Transactional(rollbackFor = Exception.class)
@Profile({"backend", "report"})
public class ConstructorColumnDescriptionServiceImpl implements IConstructorColumnDescriptionService {

    private static final Logger log = LoggerFactory.getLogger(ConstructorColumnDescriptionServiceImpl.class);

    private final IConstructorColumnDescriptionRepository columnDescriptionRepository;
    private final ConstructorColumnDescriptionUtilService utilService;
    private final ConstructorMetadataUtilService metadataUtilService;
    // Chosen by isChoosingOnlyCrossingParams: this service when any chosen parameter is not a
    // crossing parameter, the next one when all are.
    private final OneBaseTableColumnDescriptionService oneBaseTableColumnDescriptionService;
    private final ManyBaseTableColumnDescriptionService manyBaseTableColumnDescriptionService;
    private final IKqiColumnDescriptionExtensionService kqiColumnDescriptionExtensionService;
    private final ISqmConversionService conversionService;

    public ConstructorColumnDescriptionServiceImpl(IConstructorColumnDescriptionRepository columnDescriptionRepository,
                                                   ConstructorColumnDescriptionUtilService utilService,
                                                   ConstructorMetadataUtilService metadataUtilService,
                                                   OneBaseTableColumnDescriptionService oneBaseTableColumnDescriptionService,
                                                   ManyBaseTableColumnDescriptionService manyBaseTableColumnDescriptionService,
                                                   IKqiColumnDescriptionExtensionService kqiColumnDescriptionExtensionService,
                                                   ISqmConversionService conversionService) {
        this.columnDescriptionRepository = columnDescriptionRepository;
        this.utilService = utilService;
        this.metadataUtilService = metadataUtilService;
        this.oneBaseTableColumnDescriptionService = oneBaseTableColumnDescriptionService;
        this.manyBaseTableColumnDescriptionService = manyBaseTableColumnDescriptionService;
        this.kqiColumnDescriptionExtensionService = kqiColumnDescriptionExtensionService;
        this.conversionService = conversionService;
    }

    @Override
    public ConstructorColumnDescription createColumnDescription(ConstructorColumnDescription columnDescription) {
        // Returns the instance that save returns, which callers should use from then on.
        return columnDescriptionRepository.save(columnDescription);
    }

    @Override
    public List<ConstructorColumnDescription> createColumnDescriptions(List<ConstructorColumnDescription> columnDescriptions) {
        // All items are saved in one saveAll call inside the class transaction, so an exception
        // rolls back the whole list.
        return columnDescriptionRepository.saveAll(columnDescriptions);
    }

    @Override
    public ResponseDto getColumnDescriptions(TemplateReportType constructorType, Boolean subdivision, List<Period.RegularityType> regularityTypes) {

        // Boolean.TRUE.equals treats a null subdivision as false, so null takes the no-request
        // branch without unboxing.
        if (Boolean.TRUE.equals(subdivision)) {
            // The built request asks for the mrf parameter alone, so the response is laid out as
            // if only that column had been picked.
            RequestDto mrfRequest = createMrfRequest(constructorType);

            return getColumnDescriptions(constructorType, regularityTypes, mrfRequest);
        } else {
            ResponseDto halfPreparedResponse = getEmptyResponse(constructorType);
            // Without a request, the KQI extension gets null in place of the request and only the
            // base-table response to extend.
            return kqiColumnDescriptionExtensionService.addKqiToColumnDescription(constructorType, regularityTypes, null, halfPreparedResponse);
        }
    }

    @Override
    public ResponseDto getColumnDescriptions(final TemplateReportType constructorType,
                                             List<Period.RegularityType> regularityTypes, RequestDto fullRequest) {
        // Only TABLE-typed parameters decide the table layout. The full request still goes to the
        // KQI step below, so its other parameters reach it.
        RequestDto tableRequest = utilService.getRequestWithParamsByType(ColumnTypeEnum.TABLE, fullRequest);
        ResponseDto response;

        if (tableRequest.isEmpty()) {
            response = getEmptyResponse(constructorType);
        } else {
            // Example: if the crossing params are {mrf, region} and the chosen names are mrf and
            // region, this gives true; adding any other name gives false.
            boolean choosingOnlyCrossingParams = isChoosingOnlyCrossingParams(constructorType, tableRequest);

            if (choosingOnlyCrossingParams) {
                response = manyBaseTableColumnDescriptionService.getColumnDescriptions(constructorType, tableRequest);
            } else {
                response = oneBaseTableColumnDescriptionService.getColumnDescriptions(constructorType, tableRequest);
            }
        }
        return kqiColumnDescriptionExtensionService.addKqiToColumnDescription(constructorType, regularityTypes,
                                                                              fullRequest, response);
    }

    private ResponseDto getEmptyResponse(final TemplateReportType constructorType) {
        // The base tables come in priority order and are converted one-to-one into response
        // tables, with no selection state taken from a request.
        List<TableDto> baseTables = metadataUtilService.getBaseTableByPriority(constructorType);
        ResponseDto halfPreparedResponse = new ResponseDto();
        halfPreparedResponse.setTables(conversionService.convert(baseTables, ResponseDto.TableResponse.class));
        return halfPreparedResponse;
    }

    /**
     * @param constructorType { @link TemplateReportType}
     * @param request         { @link RequestDto} for checking
     * @return { @code boolean } where </br>
     * {@code true} if user selects only crossing parameters </br>
     * {@code false} if user selects any non crossing parameters
     */
    private boolean isChoosingOnlyCrossingParams(TemplateReportType constructorType, RequestDto request) {
        // Only the key set of the crossing-parameter map is used, and names are compared as exact
        // strings.
        Set<String> paramNames = metadataUtilService.getMetadataCrossingParams(constructorType).keySet();

        // allMatch runs across all tables, so one non-crossing name anywhere makes the result
        // false.
        return request.getTables().stream()
                .flatMap(table -> table.getParameters().stream())
                .map(RequestDto.ParameterRequest::getName)
                .allMatch(paramNames::contains);
    }

    private RequestDto createMrfRequest(TemplateReportType constructorType) {
        final String mrfName = "mrf";
        TableDto table = metadataUtilService.getBaseLowPriorityTableByParam(constructorType, mrfName);
        // findFirst().get() throws NoSuchElementException if the returned table has no parameter
        // named exactly mrf.
        ParameterDto mrfParam = table.getParameters().stream()
                .filter(parameterDto -> parameterDto.getName().equals(mrfName))
                .findFirst().get();
        // The parameter keeps its metadata column type, so getRequestWithParamsByType keeps or
        // drops it by that type. Its aggregation is NONE.
        RequestDto.ParameterRequest paramRequest = new RequestDto.ParameterRequest(mrfParam.getName(),
                false, false, null, AggregationFunction.NONE, mrfParam.getColumnType());
        RequestDto.TableRequest tableRequest = new RequestDto.TableRequest(table.getName(),
                new ArrayList<>(Collections.singletonList(paramRequest)));
        // The table and parameter lists are wrapped in ArrayList so they are mutable, unlike the
        // singleton lists they are built from.
        return new RequestDto(new ArrayList<>(Collections.singletonList(tableRequest)));
    }

}
