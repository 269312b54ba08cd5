/*
 * Turns one table parameter's ParameterDto into the list of parameter responses for the report
 * constructor. An array parameter yields one response per array element, named after that element.
 * Any other parameter yields a single response under its own name. Every response takes its
 * groupable and limitable flags from the parameter, offers only the NONE aggregation and starts
 * disabled.
 */
package com.privera.sqm.backend.common.conversation.converter.reports.constructor;

import com.privera.sqm.backend.common.domain.dto.reports.constructor.metadata.ArrayDataDto;
import com.privera.sqm.backend.common.domain.dto.reports.constructor.metadata.ParameterDto;
import com.privera.sqm.backend.common.domain.dto.reports.constructor.request.response.ResponseDto;
import com.privera.sqm.backend.common.domain.reports.constructor.configuration.AggregationFunction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.springframework.core.convert.converter.Converter;
import org.springframework.stereotype.Component;

@Component
public class ConstructorParameterResponseConverter implements Converter<ParameterDto, List<ResponseDto.ParameterResponse>> {

    @Override
    public List<ResponseDto.ParameterResponse> convert(ParameterDto source) {
        List<ResponseDto.ParameterResponse> target = new ArrayList<>();

        // Null and empty array data are handled alike: both fall back to one response named after
        // the parameter itself. Two array elements named a and b give two responses, a and b, with
        // no entry for the parameter name.
        if (source.getArrayData() != null && !source.getArrayData().isEmpty()) {
            for (ArrayDataDto arrData : source.getArrayData()) {
                ResponseDto.ParameterResponse param = createParameterResponse(source, arrData.getName());
                target.add(param);
            }
        } else {
            ResponseDto.ParameterResponse param = createParameterResponse(source, source.getName());
            target.add(param);
        }
        return target;
    }

    /**
     * Grouping and limiting start false even when the parameter allows them; the groupable and
     * limitable flags only say whether the user may switch them on.
     */
    private ResponseDto.ParameterResponse createParameterResponse(ParameterDto source, String paramName) {
        ResponseDto.ParameterResponse param = new ResponseDto.ParameterResponse();

        param.setName(paramName);
        param.setGroupAble(source.getGroupAble());
        param.setLimitAble(source.getLimitAble());
        param.setGrouping(false);
        param.setLimiting(false);
        // Each response gets its own mutable list holding only NONE, so changing one response's
        // functions leaves the others untouched.
        param.setAggFunctions(new ArrayList<>(Collections.singletonList(AggregationFunction.NONE)));
        param.setEnable(false);
        param.setColumnType(source.getColumnType());

        return param;
    }
}
