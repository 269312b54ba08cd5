/*
 * Maps either kind of policy action to one ActionDto shape. convert picks a builder by runtime
 * type. A plain Action contributes its user and group ids, its additional targets when the type is
 * EMAIL, and its parameter map. An ActionExtended stores its parameters as a JSON object string,
 * which is parsed into single-value parameters. The names "users", "group" and "emails" match the
 * keys ActionDtoConverter reads back, and any failure while building surfaces as an
 * IllegalArgumentException.
 */
package com.privera.sqm.backend.common.conversation.converter.policy;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.privera.sqm.backend.common.domain.dto.policy.ActionDto;
import com.privera.sqm.backend.common.domain.policy.Action;
import com.privera.sqm.backend.common.domain.policy.ActionExtended;
import com.privera.sqm.backend.common.domain.policy.IAction;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.convert.converter.Converter;
import org.springframework.stereotype.Component;

/**
 * The type Action converter.
 */
@Component
public class ActionConverter implements Converter<IAction, ActionDto> {

    private static final Logger log = LoggerFactory.getLogger(ActionConverter.class);
    /**
     * Default Jackson mapper, used only to parse ActionExtended parameter strings.
     */
    private final ObjectMapper objectMapper = new ObjectMapper();

    @Override
    public ActionDto convert(final IAction source) {
        // Stays null, and is returned as null, for an IAction that is neither an ActionExtended
        // nor an Action.
        ActionDto target = null;

        try {
            // ActionExtended is tested first, so an object that is an instance of both types takes
            // the JSON-parameter path.
            if (source instanceof ActionExtended) {
                target = buildFromExtendedAction((ActionExtended) source);
            } else if (source instanceof Action) {
                target = buildFromAction((Action) source);
            }
        } catch (final Exception e) {
            // Checked parse errors and runtime errors are wrapped alike, with the source's
            // toString in the message.
            throw new IllegalArgumentException("Unable to convert " + source, e);
        }
        return target;
    }

    /**
     * Common fields are copied first; a null id makes toString throw, and convert wraps that
     * exception.
     */
    private ActionDto buildFromAction(final Action source) {
        final ActionDto target = new ActionDto();
        target.setAdapterId(source.getType());
        target.setInstanceId(source.getInstance());
        target.setId(source.getId().toString());
        target.setName(source.getName());
        target.setMaxThreshold(source.getMaxThreshold());
        target.setFrequencyThresholdType(source.getFrequencyThresholdType());
        target.setFrequencyThresholdValue(source.getFrequencyThresholdValue());
        target.setFilteringPredicate(source.getFilteringPredicate());

        // Ids are sent as strings so that they fit the string-valued parameter lists.
        final List<String> users = source.getUsers().stream()
            .map(user -> user.getId().toString())
            .collect(Collectors.toList());

        final List<String> groups = source.getGroups().stream()
            .map(group -> group.getId().toString())
            .collect(Collectors.toList());


        final String[] additionalTargets = source.getAdditionalTargets();

        final List<ActionDto.ActionParameter> parameters = new ArrayList<>();

        // Users and groups are always added, even when empty, and they always come first in the
        // parameter list.
        parameters.add(new ActionDto.ActionParameter("users", users));
        parameters.add(new ActionDto.ActionParameter("group", groups));

        // Only EMAIL adds an "emails" parameter built from the additional targets; SMS and AV add
        // nothing here, and any other type is logged and skipped.
        switch (source.getType()) {
            case EMAIL:
                parameters.add(new ActionDto.ActionParameter("emails", Arrays.asList(additionalTargets)));
                break;
            case SMS:
                break;
            case AV:
                break;
            default:
                log.warn("Unknown type of source type in {}", source);
        }

        // Entries from the action's own parameter map follow the fixed ones; a key equal to
        // "users" or "group" adds a second parameter with that name rather than replacing the
        // first.
        if (source.getParameters() != null) {
            source.getParameters().forEach((key, value) ->
                parameters.add(new ActionDto.ActionParameter(key, Arrays.asList(value))));
        }
        target.setParameters(parameters);

        return target;
    }

    /**
     * Builds the DTO for an ActionExtended, whose parameters are a JSON object mapping string keys
     * to string values.
     */
    private ActionDto buildFromExtendedAction(final ActionExtended source) throws IOException {
        final ActionDto target = new ActionDto();
        target.setAdapterId(source.getType());
        target.setInstanceId(source.getInstance());
        target.setId(source.getId().toString());
        target.setName(source.getName());
        target.setMaxThreshold(source.getMaxThreshold());
        target.setFrequencyThresholdType(source.getFrequencyThresholdType());
        target.setFrequencyThresholdValue(source.getFrequencyThresholdValue());
        target.setFilteringPredicate(source.getFilteringPredicate());

        final String parametersString = source.getParameters();
        final TypeReference<HashMap<String, String>> typeRef
            = new TypeReference<HashMap<String, String>>() {
        };

        // Each JSON entry becomes a one-element parameter, so {"k":"v"} yields parameter k with
        // value list ["v"]. Parameter order follows the HashMap, not the JSON text. Malformed JSON
        // throws IOException up to convert.
        final Map<String, String> actionParameters = objectMapper.readValue(parametersString, typeRef);
        final List<ActionDto.ActionParameter> parameters = actionParameters.entrySet().stream()
            .map(stringStringEntry ->
                new ActionDto.ActionParameter(stringStringEntry.getKey(), Collections.singletonList(stringStringEntry.getValue())))
            .collect(Collectors.toList());
        target.setParameters(parameters);
        return target;
    }
}
