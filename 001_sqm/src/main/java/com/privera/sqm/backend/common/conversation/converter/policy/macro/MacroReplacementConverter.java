/*
 * Turns a MacroReplacement into a MacroReplacementDto, copying key, name and description as they
 * are, writing the type as its name() text and mapping each operator sign to a
 * FilteringLogicalCondition.
 */
package com.privera.sqm.backend.common.conversation.converter.policy.macro;

import com.privera.sqm.backend.common.domain.dto.policy.macro.MacroReplacementDto;
import com.privera.sqm.backend.common.domain.policy.filtering.FilteringLogicalCondition;
import com.privera.sqm.dictionary.domain.macro.MacroReplacement;

import java.util.stream.Collectors;

import org.springframework.core.convert.converter.Converter;
import org.springframework.stereotype.Component;

@Component
public class MacroReplacementConverter implements Converter<MacroReplacement, MacroReplacementDto> {

    @Override
    public MacroReplacementDto convert(MacroReplacement source) {
        MacroReplacementDto resultDto = new MacroReplacementDto();

        resultDto.setKey(source.getKey());
        resultDto.setName(source.getName());
        // getType() must be non-null here, and the DTO keeps only its name() string.
        resultDto.setType(source.getType().name());
        resultDto.setDescription(source.getDescription());

        // A null operator list leaves the DTO operators unset instead of setting an empty list; a
        // mapped list keeps the source order.
        if (source.getOperators() != null) {
            resultDto.setOperators(source.getOperators().stream()
                    .map(FilteringLogicalCondition::findBySign)
                    .collect(Collectors.toList()));
        }

        return resultDto;
    }
}
