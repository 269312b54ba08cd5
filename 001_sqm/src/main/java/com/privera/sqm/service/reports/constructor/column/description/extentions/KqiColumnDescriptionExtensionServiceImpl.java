/*
 * Adds a KQI table to a report constructor response that has already been partly built.
 * addKqiToColumnDescription reads the enabled grouping table columns from that response and counts
 * the table parameters in the request. It then loads KQI descriptions for the report type and
 * keeps those whose projection period fits the requested regularities and whose groupings match.
 * The survivors are sorted by name and converted into parameter responses. Those the request asks
 * for are enabled and get a "previous period" twin, and all of them go into one extra non-base
 * table. The given response object is changed in place and then returned.
 */
package com.privera.sqm.service.reports.constructor.column.description.extentions;

import com.privera.sqm.backend.common.conversation.service.ISqmConversionService;
import com.privera.sqm.backend.common.domain.dto.reports.constructor.metadata.kqi.KqiDto;
import com.privera.sqm.backend.common.domain.dto.reports.constructor.request.response.RequestDto;
import com.privera.sqm.backend.common.domain.dto.reports.constructor.request.response.ResponseDto;
import com.privera.sqm.backend.common.domain.kpi.kqi.PeriodKqi;
import com.privera.sqm.backend.common.domain.reports.Period;
import com.privera.sqm.backend.common.domain.reports.TemplateReportType;
import com.privera.sqm.backend.common.domain.reports.constructor.configuration.ColumnTypeEnum;
import com.privera.sqm.service.reports.constructor.ConstructorConstants;
import com.privera.sqm.service.reports.constructor.column.description.ConstructorColumnDescriptionUtilService;
import com.privera.sqm.service.reports.constructor.interfaces.IKqiColumnDescriptionExtensionService;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.context.annotation.Profile;
import org.springframework.stereotype.Service;

@Service
@Profile({"backend", "report"})
public class KqiColumnDescriptionExtensionServiceImpl implements IKqiColumnDescriptionExtensionService {

    // The schema and table names make up the added table's original name, "kqi.kqi_build_results",
    // while the table's display name is just the table name.
    private static final String KQI_SCHEMA_NAME = "kqi";
    private static final String KQI_TABLE_NAME = "kqi_build_results";

    private final ConstructorColumnDescriptionUtilService utilService;
    private final KqiUtilService kqiUtilService;
    private final ISqmConversionService conversionService;

    public KqiColumnDescriptionExtensionServiceImpl(ConstructorColumnDescriptionUtilService utilService,
                                                    KqiUtilService kqiUtilService,
                                                    ISqmConversionService conversionService) {
        this.utilService = utilService;
        this.kqiUtilService = kqiUtilService;
        this.conversionService = conversionService;
    }

    @Override
    public ResponseDto addKqiToColumnDescription(TemplateReportType constructorType,
                                                 List<Period.RegularityType> regularityTypes,
                                                 RequestDto fullRequest,
                                                 ResponseDto halfPreparedResponse) {

        // Only TABLE columns that are both enabled and grouping are collected, and these names are
        // what each KQI's allowed groupings are matched against.
        List<String> groupingFields = halfPreparedResponse.getTables()
                .stream()
                .flatMap(table -> table.getParameters().stream())
                .filter(param -> param.getColumnType() == ColumnTypeEnum.TABLE
                        && param.getEnable()
                        && param.getGrouping())
                .map(ResponseDto.ParameterResponse::getName)
                .collect(Collectors.toList());

        // This is the KQI-typed part of the request; later it decides which converted KQI columns
        // are enabled.
        RequestDto kqiRequest = utilService.getRequestWithParamsByType(ColumnTypeEnum.KQI, fullRequest);
        // This stays 0 when there is no request, so with no grouping fields the grouping filter
        // takes its no-table-parameter branch.
        long numberTableParams = 0L;
        if (Objects.nonNull(fullRequest)) {
            numberTableParams = fullRequest.getTables()
                    .stream()
                    .flatMap(tableRequest -> tableRequest.getParameters().stream())
                    .filter(parameterRequest -> parameterRequest.getColumnType() == ColumnTypeEnum.TABLE).count();
        }
        List<KqiDto> kqi = kqiUtilService.getKqiList(constructorType);
        // A KQI must pass both filters: the period filter first, then the grouping filter.
        List<KqiDto> possibleKqi = kqi.stream()
                .filter(filterKqiByPeriod(regularityTypes))
                .filter(filterKqiByGroupingFields(numberTableParams, groupingFields))
                .collect(Collectors.toList());
        addKqiToResponse(possibleKqi, kqiRequest, halfPreparedResponse);
        return halfPreparedResponse;
    }

    // HOUR and DAY KQIs are allowed when the report uses DAY, WEEK or MONTH regularity, and WEEK
    // KQIs only with WEEK or MONTH; any other projection period is rejected. For example,
    // regularities [DAY] keep HOUR and DAY KQIs but drop WEEK ones, and [WEEK] keeps all three.
    private Predicate<KqiDto> filterKqiByPeriod(List<Period.RegularityType> regularityTypes) {
        return kqi -> {
            PeriodKqi.RegularityType kqiPeriod = kqi.getProjectionPeriod();
            switch (kqiPeriod) {
                case HOUR:
                case DAY:
                    return regularityTypes.contains(Period.RegularityType.DAY)
                            || regularityTypes.contains(Period.RegularityType.WEEK)
                            || regularityTypes.contains(Period.RegularityType.MONTH);
                case WEEK:
                    return regularityTypes.contains(Period.RegularityType.WEEK)
                            || regularityTypes.contains(Period.RegularityType.MONTH);
                default:
                    return false;
            }
        };
    }

    // With no grouping fields, the KQI is kept only when there are also no table parameters and
    // its Russian flag is set. When there are grouping fields, a non-constructor projection passes
    // if its possible fields include every chosen field. A constructor projection passes if one of
    // its groupings holds exactly the chosen fields, in any order. For example, chosen [region,
    // tech] passes [region, tech, tv_platform] or [[tech, region]], but not [[region]]. No
    // grouping with some table parameters, or an empty grouping list, yields false.
    private Predicate<KqiDto> filterKqiByGroupingFields(long numberTableParams, List<String> groupingFields) {
        return kqi -> {
            //Russian kqi could work without grouping data if there is no table parameters
            if (groupingFields.isEmpty() && numberTableParams == 0) {
                return kqi.getRussianProjection();
            }
            if (!groupingFields.isEmpty()) {
                if (!kqi.getConstructorProjection()) {
                    List<String> possibleGroupingFields = kqi.getPossibleGroupingFields();
                    return possibleGroupingFields != null && possibleGroupingFields.containsAll(groupingFields);
                } else {
                    List<List<String>> possibleGroupings = kqi.getConstructorPossibleGroupings();
                    if (!possibleGroupings.isEmpty()) {
                        return possibleGroupings.stream()
                                .anyMatch(grouping -> CollectionUtils.isEqualCollection(grouping, groupingFields));
                    }
                }
            }
            return false;
        };
    }

    // If no KQI survives filtering, no table is added at all.
    private void addKqiToResponse(List<KqiDto> filteredKqi, RequestDto kqiRequest, ResponseDto halfPreparedResponse) {
        if (!filteredKqi.isEmpty()) {
            ResponseDto.TableResponse tableResponse = new ResponseDto.TableResponse();
            tableResponse.setBase(false);
            tableResponse.setName(KQI_TABLE_NAME);
            tableResponse.setOriginalName(KQI_SCHEMA_NAME + "." + KQI_TABLE_NAME);
            // The filtered list is sorted in place, so the KQI columns appear alphabetically by
            // KQI name.
            filteredKqi.sort(Comparator.comparing(KqiDto::getName));
            for (KqiDto kqi : filteredKqi) {
                // One KqiDto converts to a list of parameter responses, and a null result simply
                // contributes nothing.
                Optional<List<ResponseDto.ParameterResponse>> responsesOpt =
                        Optional.ofNullable(conversionService.convert(kqi, List.class));
                responsesOpt.ifPresent(updateResponseAccordingRequest(kqiRequest, tableResponse));
            }
            // The table is still appended when every conversion returned null, in which case it
            // holds no parameters.
            halfPreparedResponse.getTables().add(tableResponse);
        }
    }

    // Each converted parameter is looked up by name in the KQI request. A match enables it and
    // builds its previous-period twin, while unmatched ones keep the enable state the conversion
    // gave them. Twins are gathered in a separate list and added after the loop, because adding to
    // params while iterating over it would break the iteration. As a result, each twin follows all
    // the originals of the same KQI.
    private Consumer<List<ResponseDto.ParameterResponse>> updateResponseAccordingRequest(RequestDto kqiRequest,
                                                                                         ResponseDto.TableResponse tableResponse) {
        return params -> {
            List<ResponseDto.ParameterResponse> previousKqi = new ArrayList<>();
            for (ResponseDto.ParameterResponse param : params) {
                RequestDto.ParameterRequest requestParam =
                        utilService.getRequestParamByName(param.getName(), kqiRequest);
                if (Objects.nonNull(requestParam)) {
                    param.setEnable(true);
                    Optional<ResponseDto.ParameterResponse> previousKqiParamOpt =
                            createPreviousPeriodKqiParam(param, kqiRequest);
                    previousKqiParamOpt.ifPresent(previousKqi::add);
                }
            }
            params.addAll(previousKqi);
            tableResponse.getParameters().addAll(params);
        };
    }

    // The twin's name is the original name plus the delimiter and the previous suffix. It copies
    // display name, grouping and limiting flags, aggregate functions and column type. It is
    // enabled only when the request contains a parameter under the twin's own name, so a chosen
    // KQI can appear without its previous-period column. The Optional returned is never empty.
    private Optional<ResponseDto.ParameterResponse>  createPreviousPeriodKqiParam(ResponseDto.ParameterResponse chosenKqiParam,
                                                                                      RequestDto kqiRequest) {
        String previousKqiName = chosenKqiParam.getName() + ConstructorConstants.KQI_DELIMITER + ConstructorConstants.PREVIOUS_KQI_SUFFIX;
        ResponseDto.ParameterResponse param = new ResponseDto.ParameterResponse();
        param.setName(previousKqiName);
        param.setDisplayName(chosenKqiParam.getDisplayName());
        param.setGroupAble(chosenKqiParam.getGroupAble());
        param.setLimitAble(chosenKqiParam.getLimitAble());
        param.setGrouping(chosenKqiParam.getGrouping());
        param.setLimiting(chosenKqiParam.getLimiting());
        param.setAggFunctions(chosenKqiParam.getAggFunctions());
        param.setColumnType(chosenKqiParam.getColumnType());

        RequestDto.ParameterRequest requestParam = utilService.getRequestParamByName(previousKqiName, kqiRequest);
        if (Objects.isNull(requestParam)) {
            param.setEnable(false);
        } else {
            param.setEnable(true);
        }
        return Optional.of(param);
    }
}
