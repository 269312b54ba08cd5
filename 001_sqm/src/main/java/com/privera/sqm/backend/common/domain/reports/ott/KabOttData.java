/*
 * Holds one organization's OTT figures for a report row: its name and number, watching time and
 * four per-device values.
 */
package com.privera.sqm.backend.common.domain.reports.ott;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class KabOttData
{
    private String organization;
    private Integer number;

    private Double timeOfWatching;

    private Double stb;
    private Double tv;
    private Double mobile;
    private Double other;
}
