/*
 * Static helpers for policy hierarchies and policy dictionary lookups. getAllParents walks parent
 * links depth first, carrying the chain of policy ids on the current branch so that a cycle is
 * reported instead of recursing forever. getPolicyGroup and getObjectType resolve a policy type
 * through a dictionary of functions and turn its text into an enum constant, falling back to a
 * default whenever the function, its field or the enum name is missing.
 */
package com.privera.sqm.service.util;

import com.privera.sqm.backend.common.domain.policy.Policy;
import com.privera.sqm.dictionary.domain.policy.metadata.PolicyObject;
import com.privera.sqm.exception.exceptions.PolicyLoopException;

import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.Vector;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PolicyUtil {
    private static final Logger log = LoggerFactory.getLogger(PolicyUtil.class);

    public static Set<Policy> getAllParents(Policy currentPolicy){
        // Starts the walk with an empty path, so only a cycle below this policy can be detected.
        return getAllParents(currentPolicy, new Vector<>());
    }

    public static Set<Policy> getAllParents(Policy currentPolicy, Vector<Long> path) throws PolicyLoopException {
        Set<Policy> result = new HashSet<>();
        // The path holds the ids of the ancestors on this branch only, so meeting the same id
        // again means the parent links loop back, for example A→B→A.
        if(path.contains(currentPolicy.getId())) {
            log.error("Policy {} has loop in path: {}", currentPolicy.getId(), path);
            throw new PolicyLoopException(currentPolicy.getId(), path);
        }
        Set<Policy> parents = currentPolicy.getParentPolicies();
        if(CollectionUtils.isNotEmpty(parents)){
            for(Policy element: parents){
                // Each parent gets its own copy of the path, so two parents that share an ancestor
                // (a diamond) are not mistaken for a loop.
                Vector<Long> newPath = new Vector<>(path);
                newPath.add(currentPolicy.getId());
                result.addAll(getAllParents(element, newPath));
            }
            // The direct parents are added after their ancestors; the result is the full ancestor
            // set, and a policy without parents yields an empty set.
            result.addAll(parents);
        }
        return result;
    }

    /**
     * Gets policy group
     *
     * @return policy group
     */
    public static Policy.PolicyGroup getPolicyGroup(Map<String, PolicyObject.DictPolicyFunction> functionsMap, String policyType) {
        // A missing function or a null group gives an empty Optional and ends at SIMPLE.
        return Optional.ofNullable(functionsMap.get(policyType))
                .map(PolicyObject.DictPolicyFunction::getGroup)
                .map(v -> {
                    try {
                        // valueOf rejects names that are not constants, and the catch turns those
                        // into SIMPLE as well.
                        return Policy.PolicyGroup.valueOf(v);
                    } catch (Exception e) {
                        return Policy.PolicyGroup.SIMPLE;
                    }
                })
                .orElse(Policy.PolicyGroup.SIMPLE);
    }

    /**
     * Gets object type for a function
     *
     * @return object type
     */
    public static Policy.ObjectType getObjectType(Map<String, PolicyObject.DictPolicyFunction> functionsMap, String policyType) {
        // Same lookup as getPolicyGroup but on the object name, with CUSTOM as the fallback for a
        // missing function, a null name or an unknown constant.
        return Optional.ofNullable(functionsMap.get(policyType))
                .map(PolicyObject.DictPolicyFunction::getObjectName)
                .map(v -> {
                    try {
                        return Policy.ObjectType.valueOf(v);
                    } catch (Exception e) {
                        return Policy.ObjectType.CUSTOM;
                    }
                })
                .orElse(Policy.ObjectType.CUSTOM);
    }
}
