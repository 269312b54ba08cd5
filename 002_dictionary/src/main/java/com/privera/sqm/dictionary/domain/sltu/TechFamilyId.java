/*
 * Pairs a numeric technology family id with its name.
 */
package com.privera.sqm.dictionary.domain.sltu;

import lombok.Data;

@Data
public class TechFamilyId {
    private Integer id;
    private String name;
}
