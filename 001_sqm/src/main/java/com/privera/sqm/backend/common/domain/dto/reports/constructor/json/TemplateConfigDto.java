/*
 * Template configuration read from JSON: the descriptions of its predicate keys.
 */
package com.privera.sqm.backend.common.domain.dto.reports.constructor.json;

import java.util.List;

import lombok.Data;

@Data
public class TemplateConfigDto {
    private List<PredicateJsonConfigDto> predicate;
}
