/*
 * Technology entry pairing a string id with its display name.
 */
package com.privera.sqm.dictionary.domain.sltu.tehnograd;

import lombok.Data;

@Data
public class TechName {
    private String id;
    private String displayName;
}
