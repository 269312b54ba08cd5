/*
 * Defines the product types shown on the dashboard, each with a display description and the policy
 * object types it covers. Entries given no arguments, such as NONE, get an empty description and
 * an empty object-type list.
 */
package com.privera.sqm.backend.common.domain.dto.dashboard.enums;

import com.privera.sqm.backend.common.domain.policy.Policy;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public enum ProductType {
    NONE ,
    /**
     * One object type can belong to several products: CUSTOM is listed under all four non-NONE
     * products, and FMPM under both BROADBAND and VPN.
     */
    ITV("IPTV STB", Policy.ObjectType.STB, Policy.ObjectType.VB, Policy.ObjectType.CUSTOM, Policy.ObjectType.WINK),
    ITV2("OTT", Policy.ObjectType.OTT, Policy.ObjectType.CUSTOM, Policy.ObjectType.WINK_OTT),
    // Broadband
    BROADBAND("ШПД", Policy.ObjectType.NATQOE, Policy.ObjectType.RADACCT, Policy.ObjectType.TR069,
            Policy.ObjectType.FMPM, Policy.ObjectType.FMPM_SOVA, Policy.ObjectType.SMRTK, Policy.ObjectType.FMPM2_TEOCO,
            Policy.ObjectType.CUSTOM),
    VPN("VPN", Policy.ObjectType.FMPM, Policy.ObjectType.SMRTK, Policy.ObjectType.CUSTOM),
    ;

    private final String description;
    private final List<Policy.ObjectType> objectTypes;

    ProductType(final String description, final Policy.ObjectType... objectTypes) {
        this.description = description;
        // Arrays.asList makes a fixed-size list, so callers of getObjectTypes cannot add or remove
        // entries.
        this.objectTypes = objectTypes != null ? Arrays.asList(objectTypes) : Collections.emptyList();
    }
    /**
     * Only a call with no description uses this constructor, as NONE does.
     */
    ProductType(final Policy.ObjectType... objectTypes) {
        this.description = "";
        this.objectTypes = objectTypes != null ? Arrays.asList(objectTypes) : Collections.emptyList();
    }

    public String getDescription() {
        return description;
    }

    public List<Policy.ObjectType> getObjectTypes() {
        return objectTypes;
    }

}
