/*
 * Dictionary county with its id, name and numeric region id.
 */
package com.privera.sqm.dictionary.domain;

import lombok.Data;

@Data
public class County {
    private String id;
    private Integer regionId;
    private String name;
}
