/*
 * Builds a KqiCatalog entity from its DTO. Scalar fields are copied directly, ids are produced
 * with Long.valueOf, and a parent id becomes a bare parent entity that holds only that id. Child
 * DTOs are passed as one list to the injected conversion service, and the results are stored as a
 * set on the target.
 */
package com.privera.sqm.backend.common.conversation.converter.kpi.kqi;

import com.privera.sqm.backend.common.conversation.service.ISqmConversionService;
import com.privera.sqm.backend.common.domain.dto.kpi.kqi.KqiCatalogDto;
import com.privera.sqm.backend.common.domain.kpi.kqi.KqiCatalog;

import java.util.HashSet;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.core.convert.converter.Converter;
import org.springframework.stereotype.Component;

/**
 * The type Kqi catalog dto converter.
 */
@Component
public class KqiCatalogDtoConverter implements Converter<KqiCatalogDto, KqiCatalog> {
    /**
     * Conversion service used only for the child list; it is supplied through the constructor.
     */
    private final ISqmConversionService conversionService;

    /**
     * Instantiates a new Kqi catalog dto converter.
     *
     * @param conversionService the conversion service
     */
    public KqiCatalogDtoConverter(final ISqmConversionService conversionService) {
        this.conversionService = conversionService;
    }

    @Override
    public KqiCatalog convert(final KqiCatalogDto source) {
        KqiCatalog target = new KqiCatalog();
        // A null id leaves the entity id unset.
        if (source.getId() != null) {
            target.setId(Long.valueOf(source.getId()));
        }
        target.setName(source.getName());
        target.setDescription(source.getDescription());
        target.setLevel(source.getLevel());
        target.setRoot(source.getRoot());
        target.setParentPath(source.getParentPath());
        target.setPlatform(source.getPlatform());
        if (source.getParentId() != null) {
            // Stub parent that carries only the id; none of its other fields are filled.
            KqiCatalog parent = new KqiCatalog();
            parent.setId(Long.valueOf(source.getParentId()));
            target.setParent(parent);
        }
        // A null or empty child list leaves children unset rather than setting an empty set.
        if (CollectionUtils.isNotEmpty(source.getChildren())) {
            List<KqiCatalog> children = conversionService.convert(source.getChildren(), KqiCatalog.class);
            // Copying into a HashSet merges children that KqiCatalog's equals treats as equal, and
            // the list order is not kept.
            target.setChildren(new HashSet<>(children));
        }
        return target;
    }
}
