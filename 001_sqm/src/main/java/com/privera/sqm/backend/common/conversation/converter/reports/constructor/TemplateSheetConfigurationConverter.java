/*
 * Turns a stored template sheet configuration into its DTO. The predicate, kept as JSON text, is
 * parsed into a Predicate object, the numeric id becomes a string, the property list becomes a
 * key-to-values map, and column descriptions go to the shared conversion service. Limit and SQL
 * are copied as they are. A predicate that Jackson cannot parse ends the conversion with an
 * IllegalArgumentException rather than returning a half-filled DTO.
 */
package com.privera.sqm.backend.common.conversation.converter.reports.constructor;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.privera.sqm.backend.common.conversation.service.ISqmConversionService;
import com.privera.sqm.backend.common.domain.kpi.kqi.constructor.configuration.Predicate;
import com.privera.sqm.backend.common.domain.dto.reports.constructor.ConstructorColumnDescriptionDto;
import com.privera.sqm.backend.common.domain.dto.reports.constructor.TemplateSheetConfigurationDto;
import com.privera.sqm.backend.common.domain.reports.constructor.configuration.ConstructorConfiguration;
import com.privera.sqm.backend.common.domain.reports.constructor.configuration.ConstructorProperty;
import com.privera.sqm.backend.common.domain.reports.constructor.template.TemplateSheetConfiguration;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.core.convert.converter.Converter;
import org.springframework.stereotype.Component;

@Component
public class TemplateSheetConfigurationConverter implements Converter<TemplateSheetConfiguration, TemplateSheetConfigurationDto> {
    /**
     * Default Jackson mapper, used only to read the predicate JSON; it has no custom modules or
     * settings.
     */
    private final ObjectMapper objectMapper = new ObjectMapper();
    private final ISqmConversionService conversionService;

    public TemplateSheetConfigurationConverter(ISqmConversionService conversionService) {
        this.conversionService = conversionService;
    }

    /**
     * A null predicate, configuration or column-description list is skipped, so the matching DTO
     * field keeps the value a new DTO starts with.
     */
    @Override
    public TemplateSheetConfigurationDto convert(TemplateSheetConfiguration source) {
        TemplateSheetConfigurationDto target = new TemplateSheetConfigurationDto();
        try {
            if(source.getPredicate() != null) {
                // Jackson's readValue reports malformed JSON, or JSON whose shape does not match
                // Predicate, as an IOException subtype, which the catch below turns into an
                // unchecked error.
                Predicate predicate = objectMapper.readValue(source.getPredicate(), Predicate.class);
                target.setPredicate(predicate);
            }
            target.setId(String.valueOf(source.getId()));
            target.setLimit(source.getLimit());
            target.setSql(source.getSql());
            if (source.getConfiguration() != null) {
                target.setConfiguration(convertToMap(source.getConfiguration()));
            }
            if (source.getColumnDescriptions() != null) {
                target.setColumnDescriptions(conversionService.convert(source.getColumnDescriptions(), ConstructorColumnDescriptionDto.class));
            }
        } catch (IOException e) {
            throw new IllegalArgumentException("Unable to convert String.class to " + Predicate.class.getSimpleName() + " class.", e);
        }
        return target;
    }

    /**
     * Collectors.toMap throws IllegalStateException if two properties share a key. Each value list
     * is copied, so a property "region" with values ["a", "b"] becomes the entry "region" -> ["a",
     * "b"] in a new list.
     */
    private Map<String, List<Object>> convertToMap(ConstructorConfiguration configuration) {
        return configuration.getProperties().stream().collect(Collectors.toMap(ConstructorProperty::getKey, property -> new ArrayList<>(property.getValues())));
    }
}
