/*
 * Maps a VariableDto back to a Variable entity and is the inverse of KqiVariableConverter. Fields
 * are copied one by one, and the Predicate object is serialized into the JSON string that the
 * entity stores, using a mapper owned by this class.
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
 * The type Kqi variable dto converter.
 */
@Component
public class KqiVariableDtoConverter implements Converter<VariableDto, Variable> {

    private static final Logger log = LoggerFactory.getLogger(KqiVariableDtoConverter.class);

    /**
     * Default Jackson configuration; the string it writes is later read by KqiVariableConverter,
     * whose mapper is also default-configured.
     */
    private final ObjectMapper mapper = new ObjectMapper();

    @Override
    public Variable convert(final VariableDto source) {
        final Variable target = new Variable();
        target.setName(source.getName());
        target.setDescription(source.getDescription());
        target.setFunction(source.getFunction());
        target.setTarget(source.isTarget());
        target.setAggregateField(source.getAggregateField());
        target.setType(source.getType());
        target.setLatexExpression(source.getLatexExpression());
        target.setSqlExpression(source.getSqlExpression());
        target.setId(source.getId());

        // A null predicate leaves the entity's predicate string unset.
        if (source.getPredicate() != null) {
            try {
                // A serialization failure is only logged, and the entity is still returned without
                // a predicate.
                target.setPredicate(mapper.writeValueAsString(source.getPredicate()));
            } catch (final IOException e) {
                log.error("Unable to convert {} to String class.", Predicate.class.getSimpleName());
            }
        }

        return target;
    }
}
