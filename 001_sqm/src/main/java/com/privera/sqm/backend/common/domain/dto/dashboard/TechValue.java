/*
 * Pairs a total count with how many of them are broken, written to JSON under the keys total and
 * broken.
 */
package com.privera.sqm.backend.common.domain.dto.dashboard;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class TechValue implements Serializable {
    @JsonProperty("total")
    private Long total;
    @JsonProperty("broken")
    private Long broken;
}
