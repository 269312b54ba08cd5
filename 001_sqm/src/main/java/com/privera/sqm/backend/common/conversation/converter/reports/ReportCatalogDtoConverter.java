/*
 * Rebuilds a ReportCatalog from a ReportCatalogDto, the reverse of ReportCatalogConverter. String
 * ids are parsed to Long and plain fields are copied. The parent becomes a ReportCatalog holding
 * only its id, and non-empty children go to the ISqmConversionService for conversion to
 * ReportCatalog.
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
public class ReportCatalogDtoConverter implements Converter<ReportCatalogDto, ReportCatalog> {

    private final ISqmConversionService conversionService;

    public ReportCatalogDtoConverter(ISqmConversionService conversionService) {
        this.conversionService = conversionService;
    }

    @Override
    public ReportCatalog convert(ReportCatalogDto source) {
        ReportCatalog target = new ReportCatalog();

        if (source.getId() != null) {
            // Ids must be decimal text, so "42" gives 42L; otherwise Long.valueOf throws
            // NumberFormatException.
            target.setId(Long.valueOf(source.getId()));
        }
        target.setName(source.getName());
        target.setDescription(source.getDescription());
        target.setLevel(source.getLevel());
        target.setRoot(source.getRoot());
        target.setEditable(source.getEditable());
        target.setParentPath(source.getParentPath());
        target.setPlatform(source.getPlatform());
        target.setDeleted(source.isDeleted());
        if (source.getParentId() != null) {
            ReportCatalog parent = new ReportCatalog();
            parent.setId(Long.valueOf(source.getParentId()));
            target.setParent(parent);
        }
        // Unlike the forward converter, a null children set is accepted here; null or empty leaves
        // children unset, and the converted list goes into a HashSet.
        if (source.getChildren() != null && !source.getChildren().isEmpty()) {
            List<ReportCatalog> children = conversionService.convert(source.getChildren(), ReportCatalog.class);
            target.setChildren(new HashSet<>(children));
        }

        return target;
    }
}
