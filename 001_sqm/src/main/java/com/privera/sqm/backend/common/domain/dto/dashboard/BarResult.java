/*
 * Dashboard bar result type, declared with no fields or behaviour.
 */
package com.privera.sqm.backend.common.domain.dto.dashboard;

public class BarResult {
}
