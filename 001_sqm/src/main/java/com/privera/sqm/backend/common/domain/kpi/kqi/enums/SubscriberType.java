/*
 * Subscriber kinds, each tied to an external name string and the platforms it belongs to. Two
 * static lookups resolve a kind from that name or from a product type, returning null when nothing
 * matches.
 */
package com.privera.sqm.backend.common.domain.kpi.kqi.enums;

import com.privera.sqm.backend.common.domain.Platform;
import com.privera.sqm.backend.common.domain.dto.dashboard.enums.ProductType;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.stream.Stream;

public enum SubscriberType {
    IPTV("SubscriberIPTV", Platform.B2C),
    BROADBAND("SubscriberIP", Platform.B2C, Platform.B2B),
    VPN("SubscriberVPN", Platform.B2B);

    private String name;
    private List<Platform> platforms;

    SubscriberType(String name, Platform ... platforms) {
        this.name = name;
        // The varargs array is wrapped by Arrays.asList as a fixed-size list, so adding to what
        // getPlatforms returns throws UnsupportedOperationException.
        this.platforms = platforms != null ? Arrays.asList(platforms) : Collections.emptyList();
    }

    /**
     * Matches the external name exactly and case-sensitively, e.g. "SubscriberIP" gives BROADBAND;
     * an unknown or null name gives null.
     */
    public static SubscriberType getSubscriberTypeByName(String extName) {
        return Stream.of(SubscriberType.values()).filter(o -> o.name.equals(extName))
            .findAny().orElse(null);
    }

    /**
     * Both ITV and ITV2 map to IPTV; null or any product type not in the switch yields null.
     */
    public static SubscriberType getSubscriberTypeByProduct(ProductType productType) {
        if (Objects.nonNull(productType)) {
            switch (productType) {
                case ITV:
                case ITV2:
                    return SubscriberType.IPTV;
                case VPN:
                    return SubscriberType.VPN;
                case BROADBAND:
                    return SubscriberType.BROADBAND;
            }
        }
        return null;
    }

    public String getName() {
        return name;
    }

    public List<Platform> getPlatforms() {
        return platforms;
    }
}
