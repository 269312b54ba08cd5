/*
 * Maps a table's TableDto to the TableResponse offered to the report constructor. The base flag
 * and name are copied, and the SQL name becomes the original name. Each table parameter is then
 * expanded through the conversion service into one or more parameter responses, and these are
 * joined into a single flat list.
 */
package com.privera.sqm.backend.common.conversation.converter.reports.constructor;

import com.privera.sqm.backend.common.conversation.service.ISqmConversionService;
import com.privera.sqm.backend.common.domain.dto.reports.constructor.metadata.ParameterDto;
import com.privera.sqm.backend.common.domain.dto.reports.constructor.metadata.TableDto;
import com.privera.sqm.backend.common.domain.dto.reports.constructor.request.response.ResponseDto;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.springframework.core.convert.converter.Converter;
import org.springframework.stereotype.Component;

@Component
public class ConstructorTableResponseConverter implements Converter<TableDto, ResponseDto.TableResponse> {

    private final ISqmConversionService conversionService;


    public ConstructorTableResponseConverter(ISqmConversionService conversionService) {
        this.conversionService = conversionService;
    }

    @Override
    public ResponseDto.TableResponse convert(TableDto source) {
        ResponseDto.TableResponse target = new ResponseDto.TableResponse();

        target.setBase(source.getBase());
        target.setName(source.getName());
        target.setOriginalName(source.getSqlName());

        // A null parameter list leaves the response's parameters unset, while an empty one
        // produces an empty list.
        if (source.getParameters() != null) {
            List<ResponseDto.ParameterResponse> responseParams = new ArrayList<>();
            for (ParameterDto parameter : source.getParameters()) {
                // The raw List target means the result is whatever list the service produces for a
                // ParameterDto, added unchecked as parameter responses. A null result is skipped
                // through the Optional, so one parameter without output does not stop the others.
                Optional<List<ResponseDto.ParameterResponse>> responsesOpt = Optional.ofNullable(
                        conversionService.convert(parameter, List.class));
                responsesOpt.ifPresent(responseParams::addAll);
            }
            target.setParameters(responseParams);
        }

        return target;
    }
}
