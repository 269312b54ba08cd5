package com.privera.sqm.dictionary;

import com.privera.sqm.dictionary.domain.TvPlatformType;
import com.privera.sqm.dictionary.domain.description.GraphDescription;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Profile;

/**
 * Dictionary with graph descriptions based on product type and customer handling platform
 */
@Configuration
@EnableConfigurationProperties
@ConfigurationProperties(prefix = "mapping")
@Profile("graphdescription")
public class GraphDescriptionDict {
    /**
     * The logger is not used by any method in this class.
     */
    private static final Logger log = LoggerFactory.getLogger(GraphDescriptionDict.class);
    private List<GraphDescription> graphDescriptions;

    /**
     * Index of name -> platform -> product type -> entries, keeping config order in each list;
     * null until the first lookup builds it.
     */
    private Map<String, Map<String, Map<String, List<GraphDescription>>>> descriptionMap;

    /**
     * Get graph description for chart name, platform and product type and for tv platform
     *
     * @param name    - graph name
     * @param platform - ott or stb
     * @param productType - product type
     * @param tvPlatform - tv platform
     * @return description of the graph
     */
    public String getGraphDescription(String name, String platform, String productType, TvPlatformType tvPlatform) {
        // Each level returns null when its key is absent, so null means no description is
        // configured for this combination.
        Map<String, Map<String, List<GraphDescription>>> nameMap = getDescriptionMap().get(name);
        if (nameMap == null) {
            return null;
        }
        Map<String, List<GraphDescription>> platMap = nameMap.get(platform);
        if (platMap == null) {
            return null;
        }
        List<GraphDescription> productTypeList = platMap.get(productType);
        // groupingBy never makes an empty list; the check still keeps get(0) from running on one.
        if (productTypeList != null && !productTypeList.isEmpty()) {
            // If there is only one record, or there is no tvPlatform pass from the client then just return the first description
            if (productTypeList.size() == 1 || tvPlatform == null) {
                return productTypeList.get(0).getDescription();
            }
            // With several entries and a tvPlatform given, only an exact tvPlatform match counts;
            // entries without a tvPlatform are not a fallback, so the result can be null.
            return productTypeList.stream()
                    .filter(desc -> tvPlatform.equals(desc.getTvPlatform()))
                    .findFirst()
                    .map(GraphDescription::getDescription)
                    .orElse(null);
        }
        return null;
    }

    /**
     * Generate (if needed) and return description map.
     * Description map is map name -&gt; platform -&gt; product type -&gt; description
     *
     * @return description map for fast loading THIS WILL NOT RETURN A FRESH COPY
     */
    private synchronized Map<String, Map<String, Map<String, List<GraphDescription>>>> getDescriptionMap() {
        // Built once under the lock and then shared, so later setGraphDescriptions calls are not
        // seen. A null name, platform or product type in any entry makes groupingBy throw
        // NullPointerException.
        if (descriptionMap != null) {
            return descriptionMap;
        }
        descriptionMap = graphDescriptions.stream()
                .collect(Collectors.groupingBy(GraphDescription::getName,
                        Collectors.groupingBy(GraphDescription::getPlatform,
                                Collectors.groupingBy(GraphDescription::getProductType))));
        return descriptionMap;
    }

    /*
        getters/setter for config binding
    */

    public List<GraphDescription> getGraphDescriptions() {
        return graphDescriptions;
    }

    public void setGraphDescriptions(final List<GraphDescription> graphDescriptions) {
        this.graphDescriptions = graphDescriptions;
    }
}
