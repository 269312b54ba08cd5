/*
 * Expands one KqiDto into the parameter responses shown in the report constructor. The first entry
 * always stands for the KQI as a whole. After it comes one entry per content type, named
 * "<name>:<TYPE>", and every entry shares the display name, aggregation functions and column type.
 * Grouping, limiting and enabling all start off.
 */
package com.privera.sqm.backend.common.conversation.converter.reports.constructor;

import com.privera.sqm.backend.common.domain.dto.reports.constructor.metadata.kqi.KqiDto;
import com.privera.sqm.backend.common.domain.dto.reports.constructor.request.response.ResponseDto;
import com.privera.sqm.backend.common.domain.kpi.kqi.enums.ContentType;

import java.util.ArrayList;
import java.util.List;

import org.springframework.core.convert.converter.Converter;
import org.springframework.stereotype.Component;

@Component
public class ConstructorKqiToParameterResponseConverter implements Converter<KqiDto, List<ResponseDto.ParameterResponse>> {

    @Override
    public List<ResponseDto.ParameterResponse> convert(KqiDto source) {
        // The common entry is added first, so it always precedes the per-content-type entries;
        // callers that take the first element get the whole-KQI parameter.
        List<ResponseDto.ParameterResponse> target = new ArrayList<>();
        ResponseDto.ParameterResponse commonKqi = createParameterResponse(source, source.getName());
        target.add(commonKqi);

        // Content types may be null (the projection converter returns null when none remain) or
        // empty; both cases yield a single-element list.
        if (source.getContentTypes() != null && !source.getContentTypes().isEmpty()) {
            for (ContentType contentType : source.getContentTypes()) {
                // For a KQI named "k" with content types A and B, the result is "k", then "k:A",
                // then "k:B", in the order of the content-type list.
                String paramName = source.getName() + ":" + contentType.name();
                ResponseDto.ParameterResponse kqiByContentType = createParameterResponse(source, paramName);
                target.add(kqiByContentType);
            }
        }
        return target;
    }

    /**
     * Builds one response entry. A KQI column can never be grouped or limited, and it starts
     * disabled. Only the name differs between the entries built for one KQI.
     */
    private ResponseDto.ParameterResponse createParameterResponse(KqiDto source, String paramName) {
        ResponseDto.ParameterResponse param = new ResponseDto.ParameterResponse();

        param.setName(paramName);
        param.setDisplayName(source.getDisplayName());
        param.setGroupAble(false);
        param.setLimitAble(false);
        param.setGrouping(false);
        param.setLimiting(false);
        param.setAggFunctions(source.getPossibleAggFunctions());
        param.setEnable(false);
        param.setColumnType(source.getColumnType());

        return param;
    }
}
