/*
 * Wraps the list of KQI definitions for report metadata, and can produce a copy whose list holds a
 * clone of each entry.
 */
package com.privera.sqm.backend.common.domain.dto.reports.constructor.metadata.kqi;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import lombok.EqualsAndHashCode;
import lombok.RequiredArgsConstructor;
import lombok.ToString;
import lombok.Value;
import lombok.experimental.NonFinal;

import java.beans.ConstructorProperties;
import java.io.Serializable;
import java.util.List;
import java.util.stream.Collectors;

@Value
@NonFinal
@RequiredArgsConstructor(onConstructor = @__(@ConstructorProperties("kqi")))
@EqualsAndHashCode
@ToString
public class ExtensionDto implements Serializable, Cloneable {

    List<KqiDto> kqi;

    @Override
    @SuppressFBWarnings("CN_IDIOM_NO_SUPER_CALL")
    public ExtensionDto clone() {
        // KqiDto.clone is protected but reachable here because both classes share a package; a
        // null list stays null in the copy.
        final List<KqiDto> params = getKqi() == null ? null : getKqi().stream().map(KqiDto::clone).collect(Collectors.toList());

        return new ExtensionDto(params);
    }
}
