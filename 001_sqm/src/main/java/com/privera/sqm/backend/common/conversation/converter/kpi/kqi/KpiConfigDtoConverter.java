/*
 * Builds a KQI configuration entity from its DTO. The text id is parsed to a number and plain
 * fields and lists are copied. Each variable is converted through the injected conversion service,
 * and the catalog becomes a reference holding only its id. The platform is not taken from the DTO
 * but from the current user via the user utility service, so the result depends on who makes the
 * call.
 */
package com.privera.sqm.backend.common.conversation.converter.kpi.kqi;

import com.privera.sqm.backend.common.conversation.service.ISqmConversionService;
import com.privera.sqm.backend.common.domain.dto.kpi.kqi.KqiConfigDto;
import com.privera.sqm.backend.common.domain.kpi.kqi.KqiCatalog;
import com.privera.sqm.backend.common.domain.kpi.kqi.KqiConfig;
import com.privera.sqm.backend.common.domain.kpi.kqi.constructor.configuration.Variable;
import com.privera.sqm.service.util.UserUtilService;

import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.convert.converter.Converter;
import org.springframework.stereotype.Component;

@Component
public class KpiConfigDtoConverter implements Converter<KqiConfigDto, KqiConfig> {

   private static final Logger log = LoggerFactory.getLogger(KpiConfigDtoConverter.class);

   private final ISqmConversionService conversionService;
   private final UserUtilService userUtilService;

   public KpiConfigDtoConverter(ISqmConversionService conversionService, UserUtilService userUtilService) {
      this.conversionService = conversionService;
      this.userUtilService = userUtilService;
   }

   @Override
   public KqiConfig convert(KqiConfigDto source) {
      KqiConfig target = new KqiConfig();
      if (source.getId() != null) {
         // Non-numeric id text makes Long.valueOf throw NumberFormatException.
         target.setId(Long.valueOf(source.getId()));
      }
      target.setName(source.getName());
      target.setDescription(source.getDescription());
      target.setLevel(source.getLevel());
      // Only the type is copied; the DTO's predefined and custom flags, projection count, creation
      // date and author are not read here.
      target.setType(source.getConfigType());
      target.setGroupings(source.getGroupings());
      target.setPeriodsList(source.getPeriods());
      target.setGroupingKeysList(source.getGroupingKeys());
      target.setSqlQuery(source.getSqlQuery());
      target.setHidden(source.isHidden());
      // The platform comes from the current user on every call, whatever the DTO holds.
      target.setPlatform(userUtilService.getCurrentPlatform());

      if (CollectionUtils.isNotEmpty(source.getVariables())) {
         target.setVariables(source.getVariables().stream()
            .map(v -> conversionService.convert(v, Variable.class))
            .collect(Collectors.toList()));
      }

      // Only the catalog reference is set; the catalog itself is resolved by id
      if (source.getCatalogId() != null) {
         KqiCatalog catalog = new KqiCatalog();
         // The catalog id must be numeric text, e.g. "12" gives 12L.
         catalog.setId(Long.valueOf(source.getCatalogId()));
         target.setCatalog(catalog);
      }
      return target;
   }
}
