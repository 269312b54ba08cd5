/*
 * Describes a macro by key, name and description, along with its value type and the operators it
 * allows.
 */
package com.privera.sqm.dictionary.domain.macro;

import java.util.List;

import lombok.Data;

@Data
public class MacroReplacement {
    private String key;
    private String name;
    private String description;
    private MacroType type;
    private List<String> operators;

    public enum MacroType {
        STRING, NUMBER, BOOLEAN, DATE
    }
}
