/*
 * Binds policy parameters, objects and scopes from the "metadata" properties under the
 * "policymetadata" profile and builds two lazily filled, cached views from them.
 * getFullPolicyMetadata wraps the lists in a PolicyMetadata. For each function of each object, it
 * resolves the available parameter, count-parameter and scope keys into the matching metadata
 * entries and stores the results on the function through its setters. getFunctionsMap indexes
 * functions by name and stamps each one with the name of the object that holds it. Both methods
 * are synchronized, so concurrent first calls build each cache only once.
 */
package com.privera.sqm.dictionary;

import com.privera.sqm.dictionary.domain.policy.metadata.PolicyMetadata;
import com.privera.sqm.dictionary.domain.policy.metadata.PolicyObject;
import com.privera.sqm.dictionary.domain.policy.metadata.PolicyObject.DictPolicyFunction;
import com.privera.sqm.dictionary.domain.policy.metadata.PolicyParameter;
import com.privera.sqm.dictionary.domain.policy.metadata.PolicyScopeMetadata;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Profile;
import org.springframework.util.CollectionUtils;

@Configuration
@EnableConfigurationProperties
@ConfigurationProperties(prefix = "metadata")
@Profile("policymetadata")
public class PolicyMetadataDict {
    private static final Logger log = LoggerFactory.getLogger(PolicyMetadataDict.class);
    private List<PolicyParameter> parameters;
    private List<PolicyObject> objects;
    private List<PolicyScopeMetadata> scopes;

    private PolicyMetadata metadata;

    /**
     * Cache from function name to function. When it is preset through setFunctionsMap,
     * getFunctionsMap returns it as is and does not index the objects.
     */
    private Map<String, DictPolicyFunction> functionsMap;

    /**
     * Build policy metadata object with fully fetched from metadata parameters, scopes, etc.
     *
     * @return PolicyMetadata object ready for further use
     */
    public synchronized PolicyMetadata getFullPolicyMetadata() {
        // Built only on the first call, so lists rebound afterwards are not reflected in the
        // cached metadata.
        if (metadata == null) {
            metadata = new PolicyMetadata(parameters, objects, scopes);
            // Count parameters are resolved against the same parameter pool as ordinary
            // parameters.
            metadata.getObjects().forEach(ob -> ob.getFunctions().forEach(function -> {
                function.setParameters(buildParametersMetadata(function.getAvailableParameters(), metadata));
                function.setCountParameters(buildParametersMetadata(function.getAvailableCountParameters(), metadata));
                function.setScopes(buildPolicyScopes(function.getAvailableScopes(), metadata));
            }));
        }
        return metadata;
    }

    /**
     * Requires objects to be bound. Functions are entered in object order, so on a repeated
     * function name the later one replaces the earlier in the map and an error is logged. The
     * earlier function still keeps the object name stamped on it.
     */
    public synchronized Map<String, DictPolicyFunction> getFunctionsMap() {
        if (functionsMap == null) {
            functionsMap = new HashMap<>();
            objects.forEach(obj -> obj.getFunctions().forEach(v -> {
                v.setObjectName(obj.getObjectName());
                DictPolicyFunction prev = functionsMap.put(v.getFunctionName(), v);
                if (prev != null) {
                    log.error("Duplicate function name for {}, fix policy metadata!", v.getFunctionName());
                }
            }));
        }
        return functionsMap;
    }

    /**
     * Each key is matched against scope names ignoring case, so "Region" finds a scope named
     * "REGION". Keys with no match are logged and dropped, and a null or empty key list yields an
     * empty list. Each key scans all scopes, so the cost is keys times scopes.
     */
    private List<PolicyScopeMetadata> buildPolicyScopes(List<String> availableScopes, PolicyMetadata metadata) {
        if (CollectionUtils.isEmpty(availableScopes)) {
            return new ArrayList<>(0);
        }
        return availableScopes.stream()
                .map(key -> {
                    PolicyScopeMetadata scope = metadata.getScopes()
                            .stream()
                            .filter(s -> key.equalsIgnoreCase(s.getName()))
                            .findAny()
                            .orElse(null);
                    if (scope != null) {
                        return scope;
                    }
                    log.error("Unable to find scope {} in policy metadata", key);
                    return null;
                })
                .filter(Objects::nonNull)
                .collect(Collectors.toList());
    }

    /**
     * Resolves keys against parameter meta keys with the same case-insensitive matching and logs
     * and drops unknown keys. This fills each function's parameter and count-parameter lists.
     */
    private List<PolicyParameter> buildParametersMetadata(List<String> parametersKeys, PolicyMetadata metadata) {
        if (CollectionUtils.isEmpty(parametersKeys)) {
            return new ArrayList<>(0);
        }
        return parametersKeys.stream()
                .map(key -> {
                    PolicyParameter parameter = metadata.getParameters()
                            .stream()
                            .filter(p -> key.equalsIgnoreCase(p.getMetaKey()))
                            .findAny()
                            .orElse(null);
                    if (parameter != null) {
                        return parameter;
                    }
                    log.error("Unable to find parameter {} in policy metadata", key);
                    return null;
                })
                .filter(Objects::nonNull)
                .collect(Collectors.toList());
    }

    /*
        getters/setters for properties mapping
     */
    public List<PolicyParameter> getParameters() {
        return parameters;
    }

    public List<PolicyObject> getObjects() {
        return objects;
    }

    public List<PolicyScopeMetadata> getScopes() {
        return scopes;
    }

    public void setParameters(final List<PolicyParameter> parameters) {
        this.parameters = parameters;
    }

    public void setObjects(final List<PolicyObject> objects) {
        this.objects = objects;
    }

    public void setScopes(final List<PolicyScopeMetadata> scopes) {
        this.scopes = scopes;
    }

    public void setFunctionsMap(final Map<String, DictPolicyFunction> functionsMap) {
        this.functionsMap = functionsMap;
    }
}
