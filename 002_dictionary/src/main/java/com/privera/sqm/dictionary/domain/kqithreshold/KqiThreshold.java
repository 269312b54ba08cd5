/*
 * Groups a list of KQI threshold entries under one platform name.
 */
package com.privera.sqm.dictionary.domain.kqithreshold;

import java.util.List;

import lombok.Data;

@Data
public class KqiThreshold {
    private String platform;
    private List<Kqi> kqi;
}
