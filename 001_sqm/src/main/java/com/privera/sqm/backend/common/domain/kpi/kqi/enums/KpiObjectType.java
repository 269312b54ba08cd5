/*
 * Identifies the KPI object kinds STB, OTT and AGG by the numeric ids 0 to 2 and resolves an id
 * back to its constant.
 */
package com.privera.sqm.backend.common.domain.kpi.kqi.enums;

public enum KpiObjectType {
    STB(0), OTT(1), AGG(2);
    private int id;

    KpiObjectType(Integer id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /**
     * Scans the values in order. An id with no match, such as 5 or -1, falls back to STB and does
     * not fail.
     */
    public static KpiObjectType getObjectTypeById(int id) {
        for (KpiObjectType objectType : KpiObjectType.values()) {
            if (objectType.getId() == id) return objectType;
        }
        return KpiObjectType.STB;
    }


}
