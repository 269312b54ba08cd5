/*
 * Dictionary service class, pairing a type key with its display name.
 */
package com.privera.sqm.dictionary.domain;

import lombok.Data;

@Data
public class ServiceClass {
    private String type;
    private String displayName;
}
