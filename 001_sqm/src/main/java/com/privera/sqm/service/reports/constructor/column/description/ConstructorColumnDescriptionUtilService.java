/*
 * Shared helpers for the column description services. They split a request by column type and read
 * its chosen grouping and limiting parameters. They decide which aggregation functions and limit
 * flags a response parameter gets, and check a parameter against the current platform and its
 * required grouping fields. They also find left-join tables and work out which requested
 * parameters must be placed in another table, and which one. The class holds no state beyond its
 * two collaborators. Each method reads its inputs and either returns a result or sets fields on
 * the response parameter passed in.
 */
package com.privera.sqm.service.reports.constructor.column.description;

import com.privera.sqm.backend.common.domain.Platform;
import com.privera.sqm.backend.common.domain.dto.reports.constructor.metadata.ParameterDto;
import com.privera.sqm.backend.common.domain.dto.reports.constructor.metadata.TableDto;
import com.privera.sqm.backend.common.domain.dto.reports.constructor.request.response.RequestDto;
import com.privera.sqm.backend.common.domain.dto.reports.constructor.request.response.ResponseDto;
import com.privera.sqm.backend.common.domain.reports.TemplateReportType;
import com.privera.sqm.backend.common.domain.reports.constructor.configuration.AggregationFunction;
import com.privera.sqm.backend.common.domain.reports.constructor.configuration.ColumnTypeEnum;
import com.privera.sqm.exception.exceptions.BadRequestException;
import com.privera.sqm.service.util.IUserUtilService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.context.annotation.Profile;
import org.springframework.stereotype.Service;

@Service
@Profile({"backend", "report"})
public class ConstructorColumnDescriptionUtilService {

    // Source of the current user's platform, used by checkParamAvailability.
    private final IUserUtilService userUtilService;
    private final ConstructorMetadataUtilService metadataUtilService;

    public ConstructorColumnDescriptionUtilService(IUserUtilService userUtilService, ConstructorMetadataUtilService metadataUtilService) {
        this.userUtilService = userUtilService;
        this.metadataUtilService = metadataUtilService;
    }


    // A null request yields an empty RequestDto rather than null. Example: table A with x (TABLE)
    // and y (another type) becomes A with [x] only. A table with no matching parameter is left
    // out, so the result never holds a table with an empty parameter list.
    public RequestDto getRequestWithParamsByType(ColumnTypeEnum type, RequestDto fullRequest) {
        RequestDto requestByParamType = new RequestDto();

        if (fullRequest != null) {
            for (RequestDto.TableRequest table : fullRequest.getTables()) {
                List<RequestDto.ParameterRequest> list = table.getParameters().stream()
                        .filter(param -> param.getColumnType() == type)
                        .collect(Collectors.toList());
                if (!list.isEmpty()) {
                    RequestDto.TableRequest tableRequest = new RequestDto.TableRequest(table.getName(), list);
                    requestByParamType.getTables().add(tableRequest);
                }
            }
        }
        return requestByParamType;
    }

    // Names are collected into a set, so a grouping parameter with the same name in two tables
    // counts once.
    public Set<String> getChosenGroupingParams(RequestDto request) {
        return request.getTables().stream()
                .flatMap(table -> table.getParameters().stream())
                .filter(RequestDto.ParameterRequest::getGrouping)
                .map(RequestDto.ParameterRequest::getName)
                .collect(Collectors.toSet());
    }

    // A null limiting flag counts as not limiting. The result is true as soon as any parameter in
    // any table is limiting.
    public boolean requestParamContainsLimiting(RequestDto request) {
        return request.getTables().stream()
                .flatMap(table -> table.getParameters().stream())
                .filter(parameterRequest -> parameterRequest.getLimiting() != null)
                .anyMatch(RequestDto.ParameterRequest::getLimiting);
    }

    // This variant has no request parameter, so it applies the rule that drops NONE whenever a
    // grouping is chosen and the parameter is SQL-aggregated.
    public void setAggFunctions(ResponseDto.ParameterResponse responseParam, ParameterDto parameter, Set<String> chosenGroupingParameters) {
        responseParam.setAggFunctions(getListAggFunction(parameter, chosenGroupingParameters));
    }

    public void setAggFunctions(ResponseDto.ParameterResponse responseParam, RequestDto.ParameterRequest requestParam,
                                ParameterDto parameter, Set<String> chosenGroupingParameters) {
        // With no request parameter, the response keeps whatever aggregation list it already had.
        // A grouping parameter may only carry NONE; any other choice fails with
        // BadRequestException.
        if (requestParam != null) {
            if (requestParam.getGrouping() && !requestParam.getAggFunction().equals(AggregationFunction.NONE)) {
                throw new BadRequestException("Aggregation function has to be NONE for grouping parameters");
            }
            responseParam.setAggFunctions(getListAggFunction(parameter, requestParam, chosenGroupingParameters));
        }
    }

    // Every table of the request is searched. When the name occurs in more than one table, findAny
    // does not fix which match is returned; null means no match.
    public RequestDto.ParameterRequest getRequestParamByName(String paramName, RequestDto request) {
        return request.getTables().stream()
                .flatMap(table -> table.getParameters().stream())
                .filter(param -> param.getName().equals(paramName))
                .findAny()
                .orElse(null);
    }

    public boolean checkParamAvailability(ParameterDto parameter, Set<String> chosenBaseGroupingParameters) {
        Platform platform = userUtilService.getCurrentPlatform();
        // The platform check runs first, so required fields are examined only for parameters
        // offered on the current platform.
        return parameter.getPlatforms().contains(platform) &&
                checkParamRequiredFields(parameter, chosenBaseGroupingParameters);
    }

    public boolean checkParamRequiredFields(ParameterDto parameter, Set<String> chosenBaseGroupingParameters) {
        // Null or empty required fields mean no condition. Example: required {a, b} with chosen
        // {a} gives false; with chosen {a, b, c} it gives true.
        if (parameter.getRequiredFields() != null && !parameter.getRequiredFields().isEmpty()) {
            return chosenBaseGroupingParameters.containsAll(parameter.getRequiredFields());
        }
        return true;
    }

    public Map<String, String> expectedTablesForNeedToUpdateParams(RequestDto request, TableDto baseTable, List<TableDto> tables) {
        // Maps each parameter name that needs updating to the table it should end up in, which may
        // be null. If two updating parameters share a name, the one handled last wins, and HashSet
        // iteration order is not defined.
        Set<RequestDto.ParameterRequest> paramsForUpdating = getParamsForUpdating(request, baseTable, tables);
        Map<String, String> map = new HashMap<>();
        for (RequestDto.ParameterRequest param : paramsForUpdating) {
            map.put(param.getName(), getExpectedTableForUpdatingParam(param, baseTable, tables));
        }
        return map;
    }

    public boolean checkParamForUpdate(String responseName, String tableName, Map<String, String> paramsForUpdating) {
        // The result is true only when the name is listed and its expected table is non-null and
        // equal to tableName. A listed name with a null expected table gives false.
        if (paramsForUpdating.containsKey(responseName)) {
            String expectedTableName = paramsForUpdating.get(responseName);
            return expectedTableName != null && expectedTableName.equals(tableName);
        }
        return false;
    }

    public List<RequestDto.TableRequest> getBaseTablesFromRequest(TemplateReportType constructorType, RequestDto request) {
        // Keeps the request tables that the metadata marks as base for this constructor type, in
        // request order.
        return request.getTables().stream()
                .filter(table -> metadataUtilService.isBaseTable(constructorType, table.getName()))
                .collect(Collectors.toList());
    }

    public List<TableDto> getLeftJoinTables(TemplateReportType constructorType, RequestDto request) {

        List<RequestDto.TableRequest> baseTables = getBaseTablesFromRequest(constructorType, request);
        Set<ParameterDto> groupingParams = new HashSet<>();

        // Only grouping parameters of base tables in the request count, and each is looked up in
        // the metadata by its table and name.
        for (RequestDto.TableRequest table : baseTables) {
            Set<ParameterDto> paramSet = table.getParameters().stream()
                    .filter(RequestDto.ParameterRequest::getGrouping)
                    .map(param -> metadataUtilService.getParameterByTableAndName(constructorType, table.getName(), param.getName()))
                    .collect(Collectors.toSet());
            groupingParams.addAll(paramSet);
        }
        // Intersection of the left join table lists of all grouping parameters
        List<String> leftJoinTableNames = groupingParams.stream()
                .filter(parameterDto -> parameterDto.getLeftJoinWith() != null)
                .map(ParameterDto::getLeftJoinWith)
                .map(ArrayList::new)
                .reduce((list, list2) -> {
                    // Each left-join list is copied with new ArrayList before retainAll, so the
                    // metadata lists are not changed. Parameters with no left-join list are
                    // skipped rather than emptying the result, and if no parameter has a list the
                    // result is empty. Example: x joins [T1, T2] and y joins [T2, T3], giving
                    // [T2].
                    list.retainAll(list2);
                    return list;
                }).orElseGet(ArrayList::new);

        // Names for which tableExistInPlatform is false are dropped before getTableByName is
        // called. The surviving tables then have their parameters filtered by platform.
        List<TableDto> joinTables = leftJoinTableNames.stream()
                .filter(tableName -> metadataUtilService.tableExistInPlatform(constructorType, tableName))
                .map(tableName -> metadataUtilService.getTableByName(constructorType, tableName))
                .collect(Collectors.toList());

        return metadataUtilService.filterParamsInTablesByPlatform(joinTables);
    }

    public void setCorrectLimitFiledForResponseParam(ResponseDto.ParameterResponse responseParam, RequestDto.ParameterRequest requestParam, ParameterDto parameter,
                                                     Set<String> chosenGroupingParameters, boolean containsLimiting) {
        // The two conditions together mean at least two grouping parameters. With zero or one,
        // limiting and limitAble are switched off and the limit value is left as it was.
        if (!chosenGroupingParameters.isEmpty() && chosenGroupingParameters.size() > 1) {
            // limitAble comes from the metadata only for grouping response parameters, and only
            // while nothing in the request is limiting; once some parameter limits, all get false
            // here. Example: with grouping {a, b} and no limiting, grouping params get their
            // metadata limitAble and the rest get false.
            responseParam.setLimitAble(!containsLimiting && responseParam.getGrouping() ? parameter.getLimitAble() : Boolean.FALSE);
            if (requestParam != null) {
                // The parameter that is already limiting is made limitAble again, even though
                // containsLimiting cleared it on the line above.
                if (containsLimiting && requestParam.getLimiting() != null && requestParam.getLimiting()) {
                    responseParam.setLimitAble(true);
                }
                // Limiting state and limit value are copied from the request, including a null
                // limiting flag.
                responseParam.setLimiting(requestParam.getLimiting());
                responseParam.setLimitValue(requestParam.getLimitValue());
            }
        } else {
            responseParam.setLimiting(false);
            responseParam.setLimitAble(false);
        }
    }

    /**
     * Select table from collection with the least priority
     *
     * @param tables { @link List<TableDto>}
     * @return { @link TableDto}
     */
    public TableDto chooseTableByPriority(List<TableDto> tables) {
        // An empty list gives null. On equal priorities, Stream.min over this sequential list
        // keeps the first in list order.
        return tables.stream()
                .min(Comparator.comparing(TableDto::getPriority))
                .orElse(null);
    }

    private List<AggregationFunction> getListAvailableAggFunction(ParameterDto parameter, Set<String> chosenGroupingParameters) {
        List<AggregationFunction> aggFunctions;
        // Functions are offered only when the parameter is SQL-aggregated and some grouping is
        // chosen. Otherwise the only choice is NONE, in an immutable singleton list.
        if (parameter.getSqlAggregated() && !chosenGroupingParameters.isEmpty()) {

            if (parameter.getPossibleAggFunctions() != null && !parameter.getPossibleAggFunctions().isEmpty()) {
                // Copied so that removing NONE later does not change the metadata list.
                aggFunctions = new ArrayList<>(parameter.getPossibleAggFunctions());
            } else {
                // Falls back to the functions AggregationFunction gives for the parameter's type.
                aggFunctions = AggregationFunction.getByType(parameter.getType());
            }
        } else {
            aggFunctions = Collections.singletonList(AggregationFunction.NONE);
        }
        return aggFunctions;

    }

    private List<AggregationFunction> getListAggFunction(ParameterDto parameter, Set<String> chosenGroupingParameters) {
        List<AggregationFunction> aggFunctions = getListAvailableAggFunction(parameter, chosenGroupingParameters);
        // This is the same condition that avoided the singleton list above, so removeIf never runs
        // on that immutable list.
        if (!chosenGroupingParameters.isEmpty() && parameter.getSqlAggregated()) {
            aggFunctions.removeIf(aggFunction -> aggFunction.equals(AggregationFunction.NONE));
        }
        return aggFunctions;
    }

    private List<AggregationFunction> getListAggFunction(ParameterDto parameter, RequestDto.ParameterRequest requestParam,
                                                         Set<String> chosenGroupingParameters) {
        List<AggregationFunction> aggFunctions = getListAvailableAggFunction(parameter, chosenGroupingParameters);
        // NONE stays only when this parameter is itself the single grouping parameter. Example:
        // grouping {a} with a grouping keeps NONE; grouping {a, b}, or a non-grouping parameter,
        // removes it.
        if (!chosenGroupingParameters.isEmpty() && parameter.getSqlAggregated() &&
                (!requestParam.getGrouping() || chosenGroupingParameters.size() > 1)) {
            aggFunctions.removeIf(aggFunction -> aggFunction.equals(AggregationFunction.NONE));
        }
        return aggFunctions;
    }

    /**
     * Method gets parameters for updating from request
     *
     * @param request        { @link RequestDto}
     * @param baseTable      { @link TableDto}
     * @param responseTables { @link List<TableDto>}
     * @return { @link Set<RequestDto.ParameterRequest>}
     */
    private Set<RequestDto.ParameterRequest> getParamsForUpdating(RequestDto request, TableDto baseTable,
                                                                  List<TableDto> responseTables) {

        Set<RequestDto.ParameterRequest> paramsForUpdating = new HashSet<>();
        // A parameter can be added by more than one of the three rules below. Because the result
        // is a set, adding it again has no further effect.
        for (RequestDto.TableRequest requestTable : request.getTables()) {
            TableDto table = responseTables.stream()
                    .filter(t -> t.getName().equals(requestTable.getName()))
                    .findFirst()
                    .orElse(null);
            // A request table that is missing from the response tables sends all of its parameters
            // for updating.
            if (Objects.isNull(table)) {
                final Set<RequestDto.ParameterRequest> map = new HashSet<>(requestTable.getParameters());
                paramsForUpdating.addAll(map);
                continue;
            }

            // When a non-empty base table is given and this request table is a different one, any
            // parameter that the base table also holds is added.
            if (Objects.nonNull(baseTable) && !baseTable.isEmpty() && !baseTable.getName().equals(requestTable.getName())) {
                requestTable.getParameters().stream()
                        .filter(parameterRequest -> baseTable.containsParamByName(parameterRequest.getName()))
                        .forEach(paramsForUpdating::add);
            }

            // For a non-base table, a parameter is added if any response table with a smaller
            // priority value has a parameter of the same name.
            if (!table.getBase()) {
                List<TableDto> lowPriorityTables = responseTables.stream()
                        .filter(tableDto -> tableDto.getPriority() < table.getPriority())
                        .collect(Collectors.toList());
                if (!lowPriorityTables.isEmpty()) {
                    for (RequestDto.ParameterRequest parameter : requestTable.getParameters()) {
                        for (TableDto lowPriorityTable : lowPriorityTables) {
                            lowPriorityTable.getParameters().stream()
                                    .filter(parameterDto -> parameterDto.getName().equals(parameter.getName()))
                                    .findAny()
                                    .ifPresent(p -> paramsForUpdating.add(parameter));
                        }
                    }
                }
            }
        }
        return paramsForUpdating;
    }

    /**
     * Method for getting expected Table name for updating parameter
     *
     * @param requestParam { @link RequestDto.ParameterRequest}
     * @param baseTable    { @link TableDto}
     * @param tables       { @link List<TableDto>}
     * @return { @link String}
     */
    private String getExpectedTableForUpdatingParam(RequestDto.ParameterRequest requestParam, TableDto baseTable, List<TableDto> tables) {

        // Search param where it should be in the final response
        // Priority 1st place for base table
        if (baseTable != null) {
            boolean containsInBaseTable = baseTable.getParameters().stream()
                    .anyMatch(param -> param.getName().equals(requestParam.getName()));
            // A grouping parameter always maps to the base table, even if the base table has no
            // such parameter; so does any parameter the base table holds.
            if (requestParam.getGrouping() || containsInBaseTable) {
                return baseTable.getName();
            }
        }
        // 2nd place in other tables
        List<TableDto> possibleTables = new ArrayList<>();
        // Otherwise, among the tables holding the name, the one with the smallest priority value
        // wins, and null means none holds it. Example: P (priority 2) and Q (priority 1) both hold
        // x, so x maps to Q.
        for (TableDto table : tables) {
            boolean containsInTable = table.getParameters().stream()
                    .anyMatch(param -> param.getName().equals(requestParam.getName()));
            if (containsInTable) {
                possibleTables.add(table);
            }
        }
        final TableDto actualTable = chooseTableByPriority(possibleTables);
        return actualTable == null ? null : actualTable.getName();
    }

}
