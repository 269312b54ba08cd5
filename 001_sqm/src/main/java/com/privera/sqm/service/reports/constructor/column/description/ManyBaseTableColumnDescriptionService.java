/*
 * Builds the column-description response for a constructor request whose params can come from
 * several base tables. It finds the tables that carry every requested crossing param, trims them
 * to the current platform and to crossing-param ownership, adds left-join tables when grouping
 * params are chosen, and converts them to response tables. Each response parameter is then kept
 * only if utilService finds it available for the chosen grouping. It is either filled from the
 * matching request param or given default limit and aggregate settings.
 */
package com.privera.sqm.service.reports.constructor.column.description;

import com.privera.sqm.backend.common.conversation.service.ISqmConversionService;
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
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.springframework.context.annotation.Profile;
import org.springframework.stereotype.Service;

@Service
@Profile({"backend", "report"})
public class ManyBaseTableColumnDescriptionService {

  private final ConstructorColumnDescriptionUtilService utilService;
  private final ConstructorMetadataUtilService metadataUtilService;
  private final ISqmConversionService conversionService;

  public ManyBaseTableColumnDescriptionService(ConstructorColumnDescriptionUtilService utilService,
      ConstructorMetadataUtilService metadataUtilService, ISqmConversionService conversionService) {
    this.utilService = utilService;
    this.metadataUtilService = metadataUtilService;
    this.conversionService = conversionService;
  }

  public ResponseDto getColumnDescriptions(TemplateReportType constructorType, RequestDto request) {
    Set<String> chosenGroupingParameters = utilService.getChosenGroupingParams(request);
    boolean containsLimiting = utilService.requestParamContainsLimiting(request);

    List<TableDto> tables = getBaseTablesByRequest(constructorType, request);

    // The base table is chosen before left-join tables are appended, so a left-join table never
    // becomes the base.
    TableDto baseTableByPriority = utilService.chooseTableByPriority(tables);

    if (!chosenGroupingParameters.isEmpty()) {
      List<TableDto> leftJoinTables = utilService.getLeftJoinTables(constructorType, request);
      tables.addAll(leftJoinTables);
    }

    ResponseDto resp = new ResponseDto();
    // Conversion happens after the left-join tables are added, so they appear in the response as
    // well.
    resp.setTables(conversionService.convert(tables, TableResponse.class));

    Map<String, String> paramsForUpdating = utilService.expectedTablesForNeedToUpdateParams(request, baseTableByPriority, tables);

    this.updateResponseAccordingRequest(constructorType, resp, paramsForUpdating, request, chosenGroupingParameters, containsLimiting);

    return resp;
  }

  private List<TableDto> getBaseTablesByRequest(TemplateReportType type, RequestDto request) {
    Set<String> requestParamsNames = new HashSet<>();
    for (TableRequest table : request.getTables()) {
      Set<String> params = table.getParameters().stream().map(ParameterRequest::getName).collect(Collectors.toSet());
      requestParamsNames.addAll(params);
    }

    // Each requested name maps to a fresh cloned list of its crossing tables, and a name that is
    // not a crossing param maps to null.
    Map<String, List<TableDto>> paramTableMap = new HashMap<>();
    for (String reqName : requestParamsNames) {
      List<TableDto> tables = metadataUtilService.getCrossingParamsClone(type).get(reqName);
      paramTableMap.put(reqName, tables);
    }

    // keep only the tables that contain every requested param
    List<TableDto> baseTables = paramTableMap.entrySet().stream()
        .reduce((entry1, entry2) -> {
          entry1.getValue().retainAll(entry2.getValue());
          return entry1;
        })
        .map(Entry::getValue)
        .orElse(new ArrayList<>());

    // Filtering again rebuilds the tables, so removeCrossingParam below changes only these new
    // copies.
    baseTables = metadataUtilService.filterParamsInTablesByPlatform(baseTables);

    return metadataUtilService.removeCrossingParam(type, baseTables);
  }

  private void updateResponseAccordingRequest(TemplateReportType type,
      ResponseDto response, Map<String, String> paramsForUpdating,
      RequestDto request, Set<String> chosenGroupingParameters,
      boolean containsLimiting) {
    // Request params are keyed as table name, then '.', then param name, so the same name in two
    // tables stays distinct. Params awaiting update are left out here and reach the enabled branch
    // through checkParamForUpdate instead.
    char deliminator = '.';
    Map<String, ParameterRequest> map = new HashMap<>();
    for (TableRequest table : request.getTables()) {
      // Collectors.toMap throws IllegalStateException if one request table lists the same param
      // name twice.
      Map<String, ParameterRequest> temp = table.getParameters().stream()
          .filter(parameterRequest -> !paramsForUpdating.containsKey(parameterRequest.getName()))
          .collect(Collectors.toMap(req -> table.getName() + deliminator + req.getName(), Function.identity()));
      map.putAll(temp);
    }

    for (TableResponse table : response.getTables()) {
      List<ParameterResponse> updatedRespParams = new ArrayList<>();
      for (ParameterResponse resp : table.getParameters()) {
        String respParamName = resp.getName();
        String tableName = table.getName();
        String key = tableName + deliminator + respParamName;
        // The metadata lookup by table and name decides, together with the grouping params,
        // whether this column is kept at all.
        ParameterDto paramDto = metadataUtilService.getParameterByTableAndName(type, tableName, respParamName);
        if (utilService.checkParamAvailability(paramDto, chosenGroupingParameters)) {
          boolean isParamForUpdate = utilService.checkParamForUpdate(respParamName, tableName, paramsForUpdating);

          if (isParamForUpdate || map.containsKey(key)) {
            // The request param is looked up by name only, without the table name.
            ParameterRequest paramReq = utilService.getRequestParamByName(respParamName, request);
            resp.setGrouping(paramReq.getGrouping());
            resp.setEnable(true);
            utilService.setCorrectLimitFiledForResponseParam(resp, paramReq, paramDto, chosenGroupingParameters, containsLimiting);
            utilService.setAggFunctions(resp, paramReq, paramDto, chosenGroupingParameters);
          } else {
            utilService.setCorrectLimitFiledForResponseParam(resp, null, paramDto, chosenGroupingParameters, containsLimiting);
            utilService.setAggFunctions(resp, paramDto, chosenGroupingParameters);
          }

          updatedRespParams.add(resp);
        }
      }
      // Params that fail the availability check are dropped by replacing the table's list.
      table.setParameters(updatedRespParams);
    }
  }

}
