/*
 * Describes one macro: key, display name, type, description and a list of
 * FilteringLogicalCondition operators.
 */
package com.privera.sqm.backend.common.domain.dto.policy.macro;

import com.privera.sqm.backend.common.domain.policy.filtering.FilteringLogicalCondition;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

@Data
@NoArgsConstructor
public class MacroReplacementDto {
    private String key;
    private String name;
    private String type;
    private String description;
    private List<FilteringLogicalCondition> operators;
}
