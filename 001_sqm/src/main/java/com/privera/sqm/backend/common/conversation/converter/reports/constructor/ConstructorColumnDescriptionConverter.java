/*
 * Maps a ConstructorColumnDescription entity to its DTO for one report column. Plain attributes
 * are copied directly, while the numeric id becomes a string. The nested ColumnSort is not copied
 * by hand; it goes back through the injected conversion service.
 */
package com.privera.sqm.backend.common.conversation.converter.reports.constructor;

import com.privera.sqm.backend.common.conversation.service.ISqmConversionService;
import com.privera.sqm.backend.common.domain.dto.reports.constructor.ColumnSortDto;
import com.privera.sqm.backend.common.domain.dto.reports.constructor.ConstructorColumnDescriptionDto;
import com.privera.sqm.backend.common.domain.reports.constructor.configuration.ConstructorColumnDescription;

import org.springframework.core.convert.converter.Converter;
import org.springframework.stereotype.Component;

@Component
public class ConstructorColumnDescriptionConverter implements Converter<ConstructorColumnDescription, ConstructorColumnDescriptionDto> {

    /**
     * Shared conversion service, used only for the nested column sort so that sort mapping stays
     * in one converter.
     */
    private final ISqmConversionService conversionService;

    public ConstructorColumnDescriptionConverter(ISqmConversionService conversionService) {
        this.conversionService = conversionService;
    }

    @Override
    public ConstructorColumnDescriptionDto convert(ConstructorColumnDescription source) {
        ConstructorColumnDescriptionDto target = new ConstructorColumnDescriptionDto();

        // The id is absent on descriptions not yet saved; the check leaves the DTO id null instead
        // of producing a text id. A saved id of 42 becomes "42".
        if (source.getId() != null) {
            target.setId(String.valueOf(source.getId()));
        }

        target.setTableName(source.getTableName());
        target.setColumnName(source.getColumnName());
        target.setColumnDisplayName(source.getColumnDisplayName());
        target.setColumnType(source.getColumnType());
        target.setGrouping(source.getGrouping());
        target.setLimit(source.getLimit());
        target.setLimitValue(source.getLimitValue());
        target.setAggFunction(source.getAggFunction());
        // The conversion service is asked for a ColumnSortDto, so the nested sort is mapped by
        // whatever converter it holds for that pair rather than copied as the same object.
        target.setColumnSort(conversionService.convert(source.getColumnSort(), ColumnSortDto.class));

        return target;
    }
}
