/*
 * Builds a TemplateSheetConfiguration from its DTO, the reverse of the entity-to-DTO mapping for
 * template sheets. The string id is parsed into a Long, the Predicate object is written out as
 * JSON text, and the key-to-values map becomes a list of ConstructorProperty entries with every
 * value turned into a string. Column descriptions go to the shared conversion service, and limit
 * and SQL are copied directly. Unlike the opposite direction, a serialization failure is logged
 * rather than thrown.
 */
package com.privera.sqm.backend.common.conversation.converter.reports.constructor;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.privera.sqm.backend.common.conversation.service.ISqmConversionService;
import com.privera.sqm.backend.common.domain.kpi.kqi.constructor.configuration.Predicate;
import com.privera.sqm.backend.common.domain.dto.reports.constructor.TemplateSheetConfigurationDto;
import com.privera.sqm.backend.common.domain.reports.constructor.configuration.ConstructorColumnDescription;
import com.privera.sqm.backend.common.domain.reports.constructor.configuration.ConstructorConfiguration;
import com.privera.sqm.backend.common.domain.reports.constructor.configuration.ConstructorProperty;
import com.privera.sqm.backend.common.domain.reports.constructor.template.TemplateSheetConfiguration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.convert.converter.Converter;
import org.springframework.stereotype.Component;

@Component
public class TemplateSheetConfigurationDtoConverter implements Converter<TemplateSheetConfigurationDto, TemplateSheetConfiguration> {
    private static final Logger log = LoggerFactory.getLogger(TemplateSheetConfigurationDtoConverter.class);
    private final ObjectMapper objectMapper = new ObjectMapper();
    private final ISqmConversionService conversionService;

    public TemplateSheetConfigurationDtoConverter(ISqmConversionService conversionService) {
        this.conversionService = conversionService;
    }

    @Override
    public TemplateSheetConfiguration convert(TemplateSheetConfigurationDto source) {
        TemplateSheetConfiguration target = new TemplateSheetConfiguration();
        // A null id leaves the entity id unset. A non-numeric id makes Long.valueOf throw
        // NumberFormatException before any other field is filled.
        if (source.getId() != null) {
            target.setId(Long.valueOf(source.getId()));
        }
        // The predicate is written first inside the try. When Jackson fails, the method logs and
        // returns a target that holds only the id, and limit, SQL, configuration and column
        // descriptions stay unset.
        try {
            if (source.getPredicate() != null) {
                String predicate = objectMapper.writeValueAsString(source.getPredicate());
                target.setPredicate(predicate);
            }
            target.setLimit(source.getLimit());
            target.setSql(source.getSql());
            if (source.getConfiguration() != null) {
                target.setConfiguration(convertToConfiguration(source.getConfiguration()));
            }
            if (source.getColumnDescriptions() != null) {
                target.setColumnDescriptions(conversionService.convert(source.getColumnDescriptions(), ConstructorColumnDescription.class));
            }
        } catch (JsonProcessingException e) {
            // Only the type name is logged; the exception itself is not passed to the logger.
            log.error("Unable to convert {} to String.class.", Predicate.class.getSimpleName());
        }
        return target;
    }

    /**
     * Map keys become property keys in the map's iteration order, and each value goes through
     * String.valueOf. For example, the entry "limit" -> [5, true, null] becomes a property "limit"
     * with values "5", "true" and "null".
     */
    private ConstructorConfiguration convertToConfiguration(Map<String, List<Object>> map) {
        List<ConstructorProperty> properties = new ArrayList<>();
        for(Map.Entry<String, List<Object>> entry: map.entrySet()) {
            List<String> values = entry.getValue().stream().map(String::valueOf).collect(Collectors.toList());
            properties.add(new ConstructorProperty(entry.getKey(), values));
        }
        ConstructorConfiguration configuration = new ConstructorConfiguration();
        configuration.setProperties(properties);
        return configuration;
    }
}
