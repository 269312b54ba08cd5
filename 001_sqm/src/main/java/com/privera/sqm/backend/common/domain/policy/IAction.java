/*
 * Empty marker interface with no methods, implemented by ActionExtended.
 */
package com.privera.sqm.backend.common.domain.policy;

public interface IAction {
}
