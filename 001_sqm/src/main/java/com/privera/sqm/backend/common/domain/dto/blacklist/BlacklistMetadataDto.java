/*
 * Carries two string lists, systems and reasons, which are exposed through generated getters and
 * set once by the all-args constructor.
 */
package com.privera.sqm.backend.common.domain.dto.blacklist;

import lombok.AllArgsConstructor;
import lombok.Getter;

import java.util.List;

@Getter
@AllArgsConstructor
public class BlacklistMetadataDto {
    private List<String> systems;
    private List<String> reasons;
}
