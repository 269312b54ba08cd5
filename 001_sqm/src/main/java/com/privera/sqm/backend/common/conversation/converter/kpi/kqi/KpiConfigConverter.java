/*
 * Maps a KQI configuration entity to its DTO for display. Scalar fields and lists are copied, and
 * two flags are derived from the configuration type. Each variable is converted through the
 * injected conversion service, so variable mapping follows whatever converter it holds for
 * VariableDto. The catalog and author relations are reduced to an id and a display name.
 */
package com.privera.sqm.backend.common.conversation.converter.kpi.kqi;

import com.privera.sqm.backend.common.conversation.service.ISqmConversionService;
import com.privera.sqm.backend.common.domain.dto.kpi.kqi.KqiConfigDto;
import com.privera.sqm.backend.common.domain.dto.kpi.kqi.VariableDto;
import com.privera.sqm.backend.common.domain.kpi.kqi.KqiConfig;

import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.convert.converter.Converter;
import org.springframework.stereotype.Component;

@Component
public class KpiConfigConverter implements Converter<KqiConfig, KqiConfigDto> {

   private static final Logger log = LoggerFactory.getLogger(KpiConfigConverter.class);

   private final ISqmConversionService conversionService;

   public KpiConfigConverter(ISqmConversionService conversionService) {
      this.conversionService = conversionService;
   }

   @Override
   public KqiConfigDto convert(KqiConfig source) {
      KqiConfigDto target = new KqiConfigDto();
      if (source.getId() != null) {
         target.setId(String.valueOf(source.getId()));
      }
      target.setName(source.getName());
      target.setDescription(source.getDescription());
      target.setLevel(source.getLevel());
      target.setProjectionCount(source.getProjectionCount());
      target.setConfigType(source.getType());
      // Predefined and custom are derived from the same type: a predefined type gives
      // predefined=true and custom=false, any other type gives the opposite, and a null type gives
      // false for both.
      target.setPredefined(source.getType() != null && source.getType().isPredefined());
      target.setCreationDate(source.getCreationDate());
      target.setGroupings(source.getGroupings());
      target.setPeriods(source.getPeriodsList());
      target.setGroupingKeys(source.getGroupingKeysList());
      target.setSqlQuery(source.getSqlQuery());
      target.setHidden(source.isHidden());
      target.setCustom(Optional.ofNullable(source.getType())
         .map(v -> !v.isPredefined())
         .orElse(false));

      // A null or empty variable list leaves the DTO's variables untouched instead of setting an
      // empty list.
      if (CollectionUtils.isNotEmpty(source.getVariables())) {
         target.setVariables(source.getVariables().stream()
            .map(v -> conversionService.convert(v, VariableDto.class))
            .collect(Collectors.toList()));
      }

      if (source.getCatalog() != null) {
         target.setCatalogId(String.valueOf(source.getCatalog().getId()));
      }

      // Only a display name is kept, first and last name joined by a space; no login is copied.
      if (source.getAuthor() != null) {
         target.setAuthor(source.getAuthor().getFirstName() + " " + source.getAuthor().getLastName());
      }
      return target;
   }
}
