/*
 * Free-text description attached to a KQI type.
 */
package com.privera.sqm.dictionary.domain.description;

import lombok.Data;

@Data
public class KqiDescription {
    private String type;
    private String description;
}
