/*
 * Holds one metric's dictionary definition as a mutable bean. Jackson can fill it through the
 * no-argument constructor and setters, and skips unknown JSON properties. Lombok also generates a
 * builder, an all-arguments constructor, equals, hashCode and toString.
 */
package com.privera.sqm.dictionary.domain.metrics;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import java.util.List;
import java.util.Map;

@Data
@lombok.Builder
@AllArgsConstructor
@NoArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class SubscriberMetric {
    String name;
    String rawName;
    String displayName;
    String displayNameTranslationKey;
    String unit;
    String unitTranslationKey;
    String type;
    Integer doubleDecimalPlaces;
    Map<Integer, String> dictContent;
    Map<Integer, String> dictContentTranslationKeys;
    String filter;
    String aggFunction;
    String rawAggFunction;
    WrapFunction wrapFunction;
    String countName;
    String countFunction;
    String description;
    String descriptionTranslationKey;
    
    private List<AggAttribute> aggAttributes;
    private Boolean sessionHist;

    /**
     * Only accessors and constructors are generated here, so AggAttribute keeps identity equals
     * and hashCode. Two SubscriberMetric objects with matching-looking aggAttributes lists still
     * compare unequal.
     */
    @Getter
    @Setter
    @AllArgsConstructor
    @NoArgsConstructor
    public static class AggAttribute {

        private MetricAttributeType type;
        private String name;

        private String aggFunction;
    }
}
