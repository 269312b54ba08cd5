/*
 * Enum that links each constructor kind to a JSON metadata path and to the product types it
 * covers. Both values are fixed per constant and exposed through getters.
 */
package com.privera.sqm.backend.common.domain.reports.constructor.template;

import com.google.common.collect.Sets;
import com.privera.sqm.backend.common.domain.dto.dashboard.enums.ProductType;

import java.util.Collections;
import java.util.Set;

public enum TemplateConstructorType {

    /**
     * This constant covers no product types. BROADBAND and VPN point to the same metadata file.
     */
    DEGRADATION_QUALITY_CONSTRUCTOR("report/constructor/iptv/degradation_quality.json", Collections.emptySet()),
    /**
     * Guava's newHashSet gives a mutable set, and the getter returns it as is, so a caller that
     * changes it changes the shared constant.
     */
    IPTV_CONSTRUCTOR("report/constructor/iptv/iptv_constructor_v_1_metadata.json", Sets.newHashSet(ProductType.ITV, ProductType.ITV2)),
    BROADBAND_CONSTRUCTOR("report/constructor/vpn/vpn_constructor_v_1_metadata.json", Sets.newHashSet(ProductType.BROADBAND)),
    VPN_CONSTRUCTOR("report/constructor/vpn/vpn_constructor_v_1_metadata.json", Sets.newHashSet(ProductType.VPN));

    private String configJson;
    private Set<ProductType> productTypeSet;

    TemplateConstructorType(String configJson, Set<ProductType> productTypeSet) {
        this.configJson = configJson;
        this.productTypeSet = productTypeSet;
    }

    public String getConfigJson() {
        return configJson;
    }

    public Set<ProductType> getProductTypeSet() {
        return productTypeSet;
    }
}
