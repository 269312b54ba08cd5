/*
 * Builds the column-description response when a request is served from a single base table. The
 * base table is found from the requested non-crossing params, or otherwise from the base tables
 * named in the request. Left-join tables are added when grouping params are chosen. For each
 * table, every available metadata parameter becomes a response column, with one column per element
 * for array parameters. A column is enabled with the request's settings when it was requested or
 * awaits update, and disabled with defaults otherwise. Tables that end with no columns are left
 * out.
 */
package com.privera.sqm.service.reports.constructor.column.description;

import com.privera.sqm.backend.common.conversation.service.ISqmConversionService;
import com.privera.sqm.backend.common.domain.dto.reports.constructor.metadata.ArrayDataDto;
import com.privera.sqm.backend.common.domain.dto.reports.constructor.metadata.ParameterDto;
import com.privera.sqm.backend.common.domain.dto.reports.constructor.metadata.TableDto;
import com.privera.sqm.backend.common.domain.dto.reports.constructor.request.response.RequestDto;
import com.privera.sqm.backend.common.domain.dto.reports.constructor.request.response.RequestDto.ParameterRequest;
import com.privera.sqm.backend.common.domain.dto.reports.constructor.request.response.RequestDto.TableRequest;
import com.privera.sqm.backend.common.domain.dto.reports.constructor.request.response.ResponseDto;
import com.privera.sqm.backend.common.domain.dto.reports.constructor.request.response.ResponseDto.ParameterResponse;
import com.privera.sqm.backend.common.domain.dto.reports.constructor.request.response.ResponseDto.TableResponse;
import com.privera.sqm.backend.common.domain.reports.TemplateReportType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.springframework.context.annotation.Profile;
import org.springframework.stereotype.Service;

@Service
@Profile({"backend", "report"})
public class OneBaseTableColumnDescriptionService {

  private final ConstructorColumnDescriptionUtilService utilService;
  private final ConstructorMetadataUtilService metadataUtilService;
  private final ISqmConversionService conversionService;

  public OneBaseTableColumnDescriptionService(ConstructorColumnDescriptionUtilService utilService,
      ConstructorMetadataUtilService metadataUtilService, ISqmConversionService conversionService) {
    this.utilService = utilService;
    this.metadataUtilService = metadataUtilService;
    this.conversionService = conversionService;
  }

  public ResponseDto getColumnDescriptions(TemplateReportType constructorType, RequestDto request) {
    Set<String> chosenGroupingParameters = utilService.getChosenGroupingParams(request);
    boolean containsLimiting = utilService.requestParamContainsLimiting(request);

    // A null or empty base table leads to an empty table list, and so to a response with no
    // tables.
    TableDto baseTable = getBaseTableByRequest(constructorType, request);

    List<TableDto> tables = getTables(baseTable, constructorType, chosenGroupingParameters, request);

    // paramsForUpdating is computed over the final table list, including left-join tables.
    Map<String, String> paramsForUpdating = utilService.expectedTablesForNeedToUpdateParams(request, baseTable, tables);

    List<TableResponse> tableResponses = new ArrayList<>();
    for (TableDto table : tables) {
      // Chosen params are only those requested under this table's name, minus the ones awaiting
      // update.
      Map<String, ParameterRequest> chosenParameters = getRequestParams(table.getName(), paramsForUpdating, request);
      List<ParameterResponse> responseParamList = new ArrayList<>();
      for (ParameterDto parameter : table.getParameters()) {
        if (utilService.checkParamAvailability(parameter, chosenGroupingParameters)) {
          // An array parameter yields one column per element, each named after the element and
          // matched against the request by that name.
          if (parameter.getArrayData() != null && !parameter.getArrayData().isEmpty()) {
            for (ArrayDataDto arrData : parameter.getArrayData()) {
              ParameterResponse responseParam = createParameterResponse(parameter, arrData.getName(), table, paramsForUpdating,
                  chosenParameters, request, chosenGroupingParameters, containsLimiting);
              responseParamList.add(responseParam);
            }
          } else {
            ParameterResponse responseParam = createParameterResponse(parameter, parameter.getName(), table, paramsForUpdating,
                chosenParameters, request, chosenGroupingParameters, containsLimiting);
            responseParamList.add(responseParam);
          }
        }
      }
      // A table whose parameters are all unavailable is omitted.
      if (!responseParamList.isEmpty()) {
        TableResponse tableResponse = conversionService.convert(table, TableResponse.class);
        if (tableResponse != null) {
          tableResponse.setParameters(responseParamList);
        }
        tableResponses.add(tableResponse);
      }
    }

    ResponseDto response = new ResponseDto();
    response.setTables(tableResponses);

    return response;
  }

  // Name, groupability and column type come from metadata. The grouping, enable flag, limit and
  // aggregate settings depend on whether the column was requested for this table or awaits update;
  // otherwise it is disabled and ungrouped.
  private ParameterResponse createParameterResponse(ParameterDto parameter, String responseName, TableDto table,
      Map<String, String> paramsForUpdating, Map<String, ParameterRequest> chosenParameters,
      RequestDto request, Set<String> chosenGroupingParameters, boolean containsLimiting) {
    ParameterResponse responseParam = new ParameterResponse();
    responseParam.setName(responseName);
    responseParam.setGroupAble(parameter.getGroupAble());
    responseParam.setColumnType(parameter.getColumnType());
    boolean isParamForUpdate = utilService.checkParamForUpdate(responseName, table.getName(), paramsForUpdating);
    if (!isParamForUpdate && !chosenParameters.containsKey(responseName)) {
      responseParam.setGrouping(false);
      responseParam.setEnable(false);
      utilService.setAggFunctions(responseParam, parameter, chosenGroupingParameters);
      utilService.setCorrectLimitFiledForResponseParam(responseParam, null, parameter, chosenGroupingParameters, containsLimiting);
    } else {
      // The request param is found by name across the request, not by table.
      ParameterRequest requestParam = utilService.getRequestParamByName(responseName, request);
      responseParam.setGrouping(requestParam.getGrouping());
      responseParam.setEnable(true);
      utilService.setCorrectLimitFiledForResponseParam(responseParam, requestParam, parameter, chosenGroupingParameters, containsLimiting);
      utilService.setAggFunctions(responseParam, requestParam, parameter, chosenGroupingParameters);
    }
    return responseParam;
  }

  // Crossing params are left out because findBaseTableByNotCrossingParam rejects them. When only
  // crossing params were requested, or none maps to a base table, it returns null and the base
  // table comes from the request's own table names.
  private TableDto getBaseTableByRequest(TemplateReportType type, RequestDto request) {
    Set<String> requestParamsNames = new HashSet<>();
    for (TableRequest table : request.getTables()) {
      Set<String> params = table.getParameters().stream().map(ParameterRequest::getName).collect(Collectors.toSet());
      requestParamsNames.addAll(params);
    }

    Set<String> notCrossingParams = requestParamsNames.stream()
        .filter(s -> !metadataUtilService.getMetadataCrossingParams(type).containsKey(s))
        .collect(Collectors.toSet());

    TableDto baseTable = metadataUtilService.findBaseTableByNotCrossingParam(type, notCrossingParams);

    return baseTable == null ? getBaseTableFromRequest(type, request) : baseTable;
  }

  // Collectors.toMap throws IllegalStateException if the table lists one param name twice. Params
  // awaiting update are excluded, so createParameterResponse handles them through
  // checkParamForUpdate.
  private Map<String, ParameterRequest> getRequestParams(String tableName, Map<String, String> paramsForUpdating, RequestDto request) {
    return request.getTables().stream()
        .filter(table -> table.getName().equals(tableName))
        .flatMap(table -> table.getParameters().stream())
        .filter(parameterRequest -> !paramsForUpdating.containsKey(parameterRequest.getName()))
        .collect(Collectors.toMap(ParameterRequest::getName, Function.identity()));
  }

  // Returns a new mutable list with the base table first and any left-join tables after it.
  private List<TableDto> getTables(TableDto baseTable, TemplateReportType constructorType,
      Set<String> chosenGroupingParameters, RequestDto request) {
    if (baseTable != null && !baseTable.isEmpty()) {
      if (!chosenGroupingParameters.isEmpty()) {
        List<TableDto> tables = new ArrayList<>(Collections.singletonList(baseTable));
        List<TableDto> leftJoinTables = utilService.getLeftJoinTables(constructorType, request);
        tables.addAll(leftJoinTables);
        return tables;
      } else {
        return new ArrayList<>(Collections.singletonList(baseTable));
      }
    } else {
      return new ArrayList<>();
    }
  }

  // Keeps only request tables that are base tables on this platform, so getTableByName finds each
  // one, and lets chooseTableByPriority pick among them.
  private TableDto getBaseTableFromRequest(TemplateReportType constructorType, RequestDto request) {
    List<TableDto> baseTables = request.getTables().stream()
        .filter(tableRequest -> metadataUtilService.isBaseTable(constructorType, tableRequest.getName()))
        .map(tableRequest -> metadataUtilService.getTableByName(constructorType, tableRequest.getName()))
        .collect(Collectors.toList());
    return utilService.chooseTableByPriority(baseTables);
  }

}
