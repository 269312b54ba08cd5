/*
 * Converts a ReportCatalog tree node into a ReportCatalogDto. Plain fields are copied, the numeric
 * ids become strings, and children go to the injected ISqmConversionService for conversion to
 * ReportCatalogDto. The parent is recorded by id only, so conversion moves down through children
 * and never back up.
 */
package com.privera.sqm.backend.common.conversation.converter.reports;

import com.privera.sqm.backend.common.conversation.service.ISqmConversionService;
import com.privera.sqm.backend.common.domain.dto.reports.ReportCatalogDto;
import com.privera.sqm.backend.common.domain.reports.ReportCatalog;

import java.util.HashSet;
import java.util.List;

import org.springframework.core.convert.converter.Converter;
import org.springframework.stereotype.Component;

@Component
public class ReportCatalogConverter implements Converter<ReportCatalog, ReportCatalogDto> {

    private final ISqmConversionService conversionService;

    public ReportCatalogConverter(ISqmConversionService conversionService) {
        this.conversionService = conversionService;
    }

    @Override
    public ReportCatalogDto convert(ReportCatalog source) {
        ReportCatalogDto target = new ReportCatalogDto();

        // A null id stays null in the DTO rather than becoming the text "null" that String.valueOf
        // would produce.
        if (source.getId() != null) {
            target.setId(String.valueOf(source.getId()));
        }
        target.setName(source.getName());
        target.setDescription(source.getDescription());
        target.setLevel(source.getLevel());
        target.setRoot(source.getRoot());
        target.setEditable(source.getEditable());
        target.setParentPath(source.getParentPath());
        target.setPlatform(source.getPlatform());
        target.setDeleted(source.isDeleted());
        if (source.getParent() != null) {
            target.setParentId(String.valueOf(source.getParent().getId()));
        }
        // getChildren() must not be null here; an empty set leaves the DTO children unset, and the
        // converted list is copied into a HashSet, so its order is not kept.
        if (!source.getChildren().isEmpty()) {
            List<ReportCatalogDto> children = conversionService.convert(source.getChildren(), ReportCatalogDto.class);
            target.setChildren(new HashSet<>(children));
        }

        return target;
    }
}
