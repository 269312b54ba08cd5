/*
 * Validation error for a policy whose path loops, keeping the loop's policy ids.
 */
package com.privera.sqm.exception.exceptions;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class PolicyLoopException extends ValidationException {
    private List<Long> loopPath;

    public PolicyLoopException(Long policyId, List<Long> loopPath) {
        // Ids are joined with single spaces, so a path [3, 7, 3] reads "3 7 3".
        super("Policy " + policyId + " has loop in path: " + StringUtils.joinWith(" ", loopPath.toArray()));
        this.loopPath = loopPath;
    }

    public List<Long> getLoopPath() {
        return loopPath;
    }
}
