/*
 * Bundles blacklist systems, reasons and macro replacement parameters with the platforms a caller
 * may pick from; there are only getters, so the fields are fixed after construction.
 */
package com.privera.sqm.backend.common.domain.dto.blacklist;

import com.privera.sqm.backend.common.domain.Platform;
import com.privera.sqm.backend.common.domain.dto.policy.macro.MacroReplacementDto;
import lombok.Getter;

import java.util.Arrays;
import java.util.List;

@Getter
public class GlobalBlacklistMetadataDto {
    private List<String> systems;
    private List<String> reasons;
    private List<MacroReplacementDto> parameters;
    private List<Platform> availablePlatforms;

    public GlobalBlacklistMetadataDto(List<String> systems, List<String> reasons, List<MacroReplacementDto> parameters) {
        this.systems = systems;
        this.reasons = reasons;
        this.parameters = parameters;
        // Filled with every Platform constant in declaration order; Arrays.asList returns a
        // fixed-size list, so add or remove on it throws.
        this.availablePlatforms = Arrays.asList(Platform.values());
    }
}
