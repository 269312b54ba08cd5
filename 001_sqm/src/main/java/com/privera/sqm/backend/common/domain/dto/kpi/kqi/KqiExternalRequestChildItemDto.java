/*
 * Child item type of a kqi external request, declared with no fields.
 */
package com.privera.sqm.backend.common.domain.dto.kpi.kqi;

public class KqiExternalRequestChildItemDto {
}
