/*
 * Maps a Variable entity to its VariableDto. Plain fields go through the DTO builder and the id is
 * set afterwards with a setter. The predicate, which the entity keeps as a JSON string, is parsed
 * into a Predicate object with a Jackson mapper owned by this converter.
 */
package com.privera.sqm.backend.common.conversation.converter.kpi.kqi;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.privera.sqm.backend.common.domain.dto.kpi.kqi.VariableDto;
import com.privera.sqm.backend.common.domain.kpi.kqi.constructor.configuration.Predicate;
import com.privera.sqm.backend.common.domain.kpi.kqi.constructor.configuration.Variable;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.convert.converter.Converter;
import org.springframework.stereotype.Component;

/**
 * The type Kqi variable converter.
 */
@Component
public class KqiVariableConverter implements Converter<Variable, VariableDto> {

    private static final Logger log = LoggerFactory.getLogger(KqiVariableConverter.class);
    /**
     * Default-configured mapper created per converter instance, not taken from Spring.
     */
    private final ObjectMapper mapper = new ObjectMapper();

    @Override
    public VariableDto convert(final Variable source) {
        final VariableDto target= VariableDto.builder()
            .name(source.getName())
            .target(source.isTarget())
            .aggregateField(source.getAggregateField())
            .description(source.getDescription())
            .function(source.getFunction())
            .type(source.getType())
            .latexExpression(source.getLatexExpression())
            .sqlExpression(source.getSqlExpression())
            .build();

        // The id is assigned after build() because the builder chain above does not set it.
        target.setId(source.getId());

        if (source.getPredicate() != null) {
            try {
                // A parse failure is only logged, and the DTO is still returned with a null
                // predicate, so callers cannot tell a missing predicate from an unreadable one.
                target.setPredicate(mapper.readValue(source.getPredicate(), Predicate.class));
            } catch (final IOException e) {
                log.error("Unable to convert String to {} class.", Predicate.class.getSimpleName());
            }
        }

        return target;
    }
}
