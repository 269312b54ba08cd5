/*
 * Dictionary entry holding only an agent name, with Lombok accessors.
 */
package com.privera.sqm.dictionary.domain;

import lombok.Data;

@Data
public class Agent {
    private String name;
}
