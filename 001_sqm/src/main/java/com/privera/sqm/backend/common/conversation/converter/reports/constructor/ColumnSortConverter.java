/*
 * Copies a column's sort settings from a ColumnSort onto a new ColumnSortDto. The three values are
 * the enable flag, the priority and the sort type. As a Spring Converter bean, it lets the
 * conversion service turn entity sorts into DTOs.
 */
package com.privera.sqm.backend.common.conversation.converter.reports.constructor;

import com.privera.sqm.backend.common.domain.dto.reports.constructor.ColumnSortDto;
import com.privera.sqm.backend.common.domain.reports.constructor.configuration.ColumnSort;

import org.springframework.core.convert.converter.Converter;
import org.springframework.stereotype.Component;

@Component
public class ColumnSortConverter implements Converter<ColumnSort, ColumnSortDto> {

    @Override
    public ColumnSortDto convert(ColumnSort source) {
        ColumnSortDto target = new ColumnSortDto();
        target.setEnable(source.getEnable());
        target.setPriority(source.getPriority());
        target.setSortType(source.getSortType());
        return target;
    }
}
