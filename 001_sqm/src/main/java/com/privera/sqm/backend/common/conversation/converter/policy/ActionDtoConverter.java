/*
 * Rebuilds a policy action from an ActionDto, choosing the entity type by the DTO's adapter id.
 * EMAIL and SMS DTOs become an Action: its "emails", "users" and "group" parameters fill the
 * additional targets and the user and group references, and the remaining parameters go into its
 * map. AV DTOs become an Action with only the common fields. Any other type becomes an
 * ActionExtended whose parameters are serialized to a JSON string. Each builder names the action
 * with a random UUID when the DTO name is empty, and any failure leaves convert as an
 * IllegalArgumentException.
 */
package com.privera.sqm.backend.common.conversation.converter.policy;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.privera.sqm.backend.common.domain.User;
import com.privera.sqm.backend.common.domain.UserGroup;
import com.privera.sqm.backend.common.domain.dto.policy.ActionDto;
import com.privera.sqm.backend.common.domain.policy.Action;
import com.privera.sqm.backend.common.domain.policy.ActionExtended;
import com.privera.sqm.backend.common.domain.policy.IAction;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.persistence.EntityManager;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.convert.converter.Converter;
import org.springframework.stereotype.Component;

/**
 * The type Action dto converter.
 */
@Component
public class ActionDtoConverter implements Converter<ActionDto, IAction> {

    /**
     * Parameter names shared with ActionConverter, which writes the same keys when it builds DTOs.
     */
    public static final String EMAILS = "emails";
    public static final String USERS = "users";
    public static final String GROUP = "group";

    /**
     * Used to obtain references for user and group ids without loading those entities.
     */
    @Autowired
    EntityManager entityManager;

    /**
     * Default Jackson mapper that writes the ActionExtended parameter map.
     */
    private final ObjectMapper objectMapper = new ObjectMapper();

    @Override
    public IAction convert(final ActionDto source) {
        IAction target = null;

        final Action.ActionType actionType = source.getAdapterId();
        try {
            // A null adapter id makes the switch throw, and the catch turns that into an
            // IllegalArgumentException.
            switch (actionType) {
                case EMAIL:
                    target = buildEmailAction(source);
                    break;
                case SMS:
                    // SMS uses the EMAIL builder; the adapter id copied inside that builder keeps
                    // the action typed as SMS.
                    target = buildEmailAction(source);
                    break;
                case AV:
                    target = buildAvAction(source);
                    break;
                default:
                    // Every adapter type other than EMAIL, SMS and AV takes the extended path, and
                    // the type is passed on unchanged.
                    target = buildAdvancedAction(source, actionType);
                    break;
            }
        } catch (final Exception e) {
            throw new IllegalArgumentException("Unable to convert " + source, e);
        }
        return target;
    }

    private ActionExtended buildAdvancedAction(final ActionDto source, final Action.ActionType actionType)
        throws JsonProcessingException {
        final ActionExtended action = new ActionExtended();
        action.setInstance(source.getInstanceId());
        // An empty or null name is replaced with a random UUID string, so each such conversion
        // produces a different name.
        action.setName(StringUtils.isNotEmpty(source.getName())? source.getName(): UUID.randomUUID().toString());
        action.setType(actionType);
        action.setMaxThreshold(source.getMaxThreshold());
        action.setFrequencyThresholdType(source.getFrequencyThresholdType());
        action.setFrequencyThresholdValue(source.getFrequencyThresholdValue());
        action.setFilteringPredicate(source.getFilteringPredicate());
        final Map<String, String> parameters = new HashMap<>();
        // Only parameters with a non-empty uid and at least one value are kept, and only their
        // first value is used: uid k with values ["a","b"] stores k -> a. A later parameter with
        // the same uid overwrites an earlier one.
        source.getParameters().stream().forEach(actionParameter -> {
            if (actionParameter != null && StringUtils.isNotEmpty(actionParameter.getUid())
                && !actionParameter.getValue().isEmpty()) {
                final String parameter = actionParameter.getValue().iterator().next();
                // An empty first value drops the parameter entirely.
                if (StringUtils.isNotEmpty(parameter)) {
                    parameters.put(actionParameter.getUid(), parameter);
                }
            }
        });
        // The map is stored as one JSON object string, which ActionConverter parses back into
        // single-value parameters.
        final String parametersString = objectMapper.writeValueAsString(parameters);
        action.setParameters(parametersString);
        return action;
    }

    private Action buildEmailAction(final ActionDto source) {
        final Action action = new Action();
        action.setInstance(source.getInstanceId());
        action.setName(StringUtils.isNotEmpty(source.getName())? source.getName(): UUID.randomUUID().toString());
        action.setType(source.getAdapterId());
        action.setMaxThreshold(source.getMaxThreshold());
        action.setFrequencyThresholdType(source.getFrequencyThresholdType());
        action.setFrequencyThresholdValue(source.getFrequencyThresholdValue());
        action.setFilteringPredicate(source.getFilteringPredicate());
        // Starts with an empty map, which the default branch below fills.
        action.setParameters(new HashMap<>());
        source.getParameters().stream().forEach(actionParameter -> {
            if (actionParameter != null && StringUtils.isNotEmpty(actionParameter.getUid())) {
                final String uid = actionParameter.getUid();
                switch (uid) {
                    case EMAILS:
                        // The whole value list becomes the additional targets; a second "emails"
                        // parameter replaces the first.
                        action.setAdditionalTargets(actionParameter.getValue().toArray(new String[0]));
                        break;
                    case USERS:
                        for (final String strUserid : actionParameter.getValue()) {
                            if (StringUtils.isNotEmpty(strUserid)) {
                                // getReference returns a lazy reference without a query. A
                                // non-numeric id throws NumberFormatException, while a missing row
                                // may only fail when the reference is first accessed.
                                final User userProxy = entityManager.getReference(User.class, Long.parseLong(strUserid));
                                action.getUsers().add(userProxy);
                            }
                        }
                        break;
                    case GROUP:
                        for (final String strGroupId : actionParameter.getValue()) {
                            if (StringUtils.isNotEmpty(strGroupId)) {
                                // Works the same way as users: each non-empty id is parsed and
                                // added as a group reference.
                                final UserGroup groupProxy = entityManager.getReference(UserGroup.class, Long.parseLong(strGroupId));
                                action.getGroups().add(groupProxy);
                            }
                        }
                        break;
                    default:
                        // Any other uid keeps only its first value, and only if that value is
                        // non-empty, in the parameter map.
                        if (!actionParameter.getValue().isEmpty()) {
                            final String parameter = actionParameter.getValue().iterator().next();
                            if (StringUtils.isNotEmpty(parameter)) {
                                action.getParameters().put(actionParameter.getUid(), parameter);
                            }
                        }
                        break;
                }

            }
        });
        return action;
    }

    private Action buildAvAction(final ActionDto source) throws JsonProcessingException {
        final Action action = new Action();
        action.setInstance(source.getInstanceId());
        action.setName(StringUtils.isNotEmpty(source.getName())? source.getName(): UUID.randomUUID().toString());
        // The type is fixed to AV, and the DTO's parameters, users and groups are not copied.
        action.setType(Action.ActionType.AV);
        action.setMaxThreshold(source.getMaxThreshold());
        action.setFrequencyThresholdType(source.getFrequencyThresholdType());
        action.setFrequencyThresholdValue(source.getFrequencyThresholdValue());
        action.setFilteringPredicate(source.getFilteringPredicate());

        return action;
    }
}
