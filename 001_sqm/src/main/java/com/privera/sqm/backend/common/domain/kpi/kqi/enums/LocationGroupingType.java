/*
 * Location grouping levels, with helpers that step one level down or up the MRF, RF, COUNTY chain.
 */
package com.privera.sqm.backend.common.domain.kpi.kqi.enums;

public enum LocationGroupingType implements Comparable<LocationGroupingType> {
    NONE, CGS, MRF, RF, COUNTY;


    /**
     * NONE gives MRF, MRF gives RF, and RF or COUNTY gives COUNTY; CGS falls through to NONE.
     */
    public static LocationGroupingType getLocationSubLevel(LocationGroupingType level) {
        switch (level) {
            case NONE:
                return MRF;
            case MRF:
                return RF;
            case RF:
            case COUNTY:
                return COUNTY;
        }
        return NONE;
    }

    /**
     * COUNTY gives RF and RF gives MRF; NONE, CGS and MRF give NONE, and null throws
     * NullPointerException.
     */
    public static LocationGroupingType getLocationSuperLevel(LocationGroupingType level) {
        switch (level) {
            case RF:
                return MRF;
            case COUNTY:
                return RF;
        }
        return NONE;
    }
}
