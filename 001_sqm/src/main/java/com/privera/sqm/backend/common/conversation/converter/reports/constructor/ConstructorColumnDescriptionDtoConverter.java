/*
 * Maps a ConstructorColumnDescriptionDto back to a ConstructorColumnDescription entity, mirroring
 * the entity-to-DTO column converter. Plain attributes are copied, and the string id is parsed to
 * a Long. The nested sort DTO is turned into a ColumnSort through the injected conversion service.
 */
package com.privera.sqm.backend.common.conversation.converter.reports.constructor;

import com.privera.sqm.backend.common.conversation.service.ISqmConversionService;
import com.privera.sqm.backend.common.domain.dto.reports.constructor.ConstructorColumnDescriptionDto;
import com.privera.sqm.backend.common.domain.reports.constructor.configuration.ColumnSort;
import com.privera.sqm.backend.common.domain.reports.constructor.configuration.ConstructorColumnDescription;

import org.springframework.core.convert.converter.Converter;
import org.springframework.stereotype.Component;

@Component
public class ConstructorColumnDescriptionDtoConverter implements Converter<ConstructorColumnDescriptionDto, ConstructorColumnDescription> {

    private final ISqmConversionService conversionService;

    public ConstructorColumnDescriptionDtoConverter(ISqmConversionService conversionService) {
        this.conversionService = conversionService;
    }

    @Override
    public ConstructorColumnDescription convert(ConstructorColumnDescriptionDto source) {
        ConstructorColumnDescription target = new ConstructorColumnDescription();

        // A null id leaves the entity id unset. A numeric string such as "42" becomes 42L. Any
        // other text, including an empty string, makes Long.valueOf throw NumberFormatException.
        if (source.getId() != null) {
            target.setId(Long.valueOf(source.getId()));
        }

        target.setTableName(source.getTableName());
        target.setColumnName(source.getColumnName());
        target.setColumnDisplayName(source.getColumnDisplayName());
        target.setColumnType(source.getColumnType());
        target.setGrouping(source.getGrouping());
        target.setLimit(source.getLimit());
        target.setLimitValue(source.getLimitValue());
        target.setAggFunction(source.getAggFunction());
        // The target class ColumnSort makes the service produce an entity sort rather than reusing
        // the DTO object.
        target.setColumnSort(conversionService.convert(source.getColumnSort(), ColumnSort.class));

        return target;
    }
}
