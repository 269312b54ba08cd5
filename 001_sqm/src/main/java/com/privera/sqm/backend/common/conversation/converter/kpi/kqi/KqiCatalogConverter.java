/*
 * Maps a KQI catalog entity to its DTO, including its subtree. Children are converted as a list
 * through the injected conversion service. The DTO's configsCount is built bottom-up from the
 * counts the converted children report plus the catalog's own non-hidden configurations. The
 * parent is reduced to its id.
 */
package com.privera.sqm.backend.common.conversation.converter.kpi.kqi;

import com.privera.sqm.backend.common.conversation.service.ISqmConversionService;
import com.privera.sqm.backend.common.domain.dto.kpi.kqi.KqiCatalogDto;
import com.privera.sqm.backend.common.domain.kpi.kqi.KqiCatalog;

import java.util.HashSet;
import java.util.List;
import java.util.Optional;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.core.convert.converter.Converter;
import org.springframework.stereotype.Component;

@Component
public class KqiCatalogConverter implements Converter<KqiCatalog, KqiCatalogDto> {

   private final ISqmConversionService conversionService;

   public KqiCatalogConverter(ISqmConversionService conversionService) {
      this.conversionService = conversionService;
   }

   @Override
   public KqiCatalogDto convert(KqiCatalog source) {
      KqiCatalogDto target = new KqiCatalogDto();
      if (source.getId() != null){
         target.setId(String.valueOf(source.getId()));
      }
      target.setName(source.getName());
      target.setDescription(source.getDescription());
      target.setLevel(source.getLevel());
      target.setRoot(source.getRoot());
      target.setParentPath(source.getParentPath());
      target.setPlatform(source.getPlatform());
      if (source.getParent() != null) {
         target.setParentId(String.valueOf(source.getParent().getId()));
      }

      // Example: children reporting 3 and 1, plus four own configurations of which one is hidden,
      // give 4 + 3 = 7. With no children and no configuration list the count is 0.
      int configsCount = 0;
      if (CollectionUtils.isNotEmpty(source.getChildren())) {
         List<KqiCatalogDto> children = conversionService.convert(source.getChildren(), KqiCatalogDto.class);
         // Stored as a HashSet, so the children's order is not kept.
         target.setChildren(new HashSet<>(children));
         configsCount = children.stream().mapToInt(KqiCatalogDto::getConfigsCount).sum();
      }

      // Total of the children's counts plus this catalog's non-hidden configs
      target.setConfigsCount(configsCount + Optional.ofNullable(source.getKqiConfigs())
         .map(v -> v.stream().mapToInt(k -> k.isHidden() ? 0 : 1).sum())
         .orElse(0));

      return target;
   }
}
