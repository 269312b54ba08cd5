/*
 * Builds a new ColumnSort entity from a ColumnSortDto by copying the enable flag, priority and
 * sort type. It is the reverse of the entity-to-DTO sort converter, so a round trip keeps all
 * three values.
 */
package com.privera.sqm.backend.common.conversation.converter.reports.constructor;

import com.privera.sqm.backend.common.domain.dto.reports.constructor.ColumnSortDto;
import com.privera.sqm.backend.common.domain.reports.constructor.configuration.ColumnSort;

import org.springframework.core.convert.converter.Converter;
import org.springframework.stereotype.Component;

@Component
public class ColumnSortDtoConverter implements Converter<ColumnSortDto, ColumnSort> {

    @Override
    public ColumnSort convert(ColumnSortDto source) {
        ColumnSort target = new ColumnSort();
        target.setEnable(source.getEnable());
        target.setPriority(source.getPriority());
        target.setSortType(source.getSortType());
        return target;
    }
}
