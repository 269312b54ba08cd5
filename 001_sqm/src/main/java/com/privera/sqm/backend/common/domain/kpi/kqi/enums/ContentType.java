/*
 * Enumerates the content and data-source parts a KqiConfigType is built from. Each part carries a
 * select order, a flag for adding it to the service list, the Policy object types it applies to
 * and one or more integer codes. Constants form families (media, BROADBAND, KRSPD, B2B_DEG,
 * B2B_FAILURE, KI_CNT), and each family's select orders restart at 0.
 */
package com.privera.sqm.backend.common.domain.kpi.kqi.enums;

import com.privera.sqm.backend.common.domain.policy.Policy;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public enum ContentType {
    /**
     * NONE uses -1 as its code, as does every constant without a real code. Its empty object-type
     * set means it belongs to no Policy object type.
     */
    NONE(0, false, EnumSet.noneOf(Policy.ObjectType.class), -1),
    LIVE(0, true, EnumSet.of(Policy.ObjectType.STB, Policy.ObjectType.VB, Policy.ObjectType.KQI, Policy.ObjectType.OTT, Policy.ObjectType.CUSTOM), 2),
    VOD(1, true, EnumSet.of(Policy.ObjectType.STB, Policy.ObjectType.VB, Policy.ObjectType.KQI, Policy.ObjectType.OTT, Policy.ObjectType.CUSTOM), 1),
    /**
     * PVR carries two codes, 7 and 9, so getValue returns [7, 9]. Single-code constants return a
     * one-element list.
     */
    PVR(2, true, EnumSet.of(Policy.ObjectType.STB, Policy.ObjectType.VB, Policy.ObjectType.KQI, Policy.ObjectType.OTT, Policy.ObjectType.CUSTOM), 7, 9),
    CHANNEL_SWITCH(3, false, EnumSet.of(Policy.ObjectType.STB, Policy.ObjectType.VB, Policy.ObjectType.KQI, Policy.ObjectType.OTT), -1),
    LOADING(4, false, EnumSet.of(Policy.ObjectType.STB, Policy.ObjectType.VB, Policy.ObjectType.KQI, Policy.ObjectType.OTT), -1),
    EPG(5, false, EnumSet.of(Policy.ObjectType.STB, Policy.ObjectType.VB, Policy.ObjectType.KQI, Policy.ObjectType.OTT), -1),
    BROADBAND_RAD(0, true, EnumSet.of(Policy.ObjectType.KQI, Policy.ObjectType.RADACCT), -1),
    BROADBAND_APM(1, true, EnumSet.of(Policy.ObjectType.KQI, Policy.ObjectType.FMPM), -1),
    BROADBAND_TCP(2, true, EnumSet.of(Policy.ObjectType.KQI, Policy.ObjectType.NATQOE), -1),
    BROADBAND_TR069(3, true, EnumSet.of(Policy.ObjectType.KQI, Policy.ObjectType.TR069), -1),
    KRSPD_ACC(0, true, EnumSet.of(Policy.ObjectType.KQI, Policy.ObjectType.KRSPD_ACC), -1),
    KRSPD_PM(1, true, EnumSet.of(Policy.ObjectType.KQI, Policy.ObjectType.KRSPD_PM), -1),

    /**
     * Both B2B families and the KI_CNT family have empty object-type sets, unlike the media and
     * broadband parts.
     */
    B2B_DEG_FMPM1(0, true, EnumSet.noneOf(Policy.ObjectType.class), -1),
    B2B_DEG_FMPM2(1, true, EnumSet.noneOf(Policy.ObjectType.class), -1),
    B2B_DEG_TR069(2, true, EnumSet.noneOf(Policy.ObjectType.class), -1),

    B2B_FAILURE_RAD(0, true, EnumSet.noneOf(Policy.ObjectType.class), -1),
    B2B_FAILURE_FMPM1(1, true, EnumSet.noneOf(Policy.ObjectType.class), -1),
    B2B_FAILURE_FMPM2(2, true, EnumSet.noneOf(Policy.ObjectType.class), -1),
    B2B_FAILURE_CMRTK(3, true, EnumSet.noneOf(Policy.ObjectType.class), -1),

    KI_CNT_LIVE(0, true, EnumSet.noneOf(Policy.ObjectType.class), 2),
    KI_CNT_VOD(1, true, EnumSet.noneOf(Policy.ObjectType.class), 1),
    KI_CNT_PVR(2, true, EnumSet.noneOf(Policy.ObjectType.class), 7, 9),
    KI_CNT_STANDBY(3, true, EnumSet.noneOf(Policy.ObjectType.class), -1),
    KI_CNT_NO_CONTENT(4, true, EnumSet.noneOf(Policy.ObjectType.class), -1);

    private List<Integer> value;
    /**
     * In each parts list of KqiConfigType, a part's selectOrder equals its index there. For
     * example, KAB_BROADBAND lists BROADBAND_RAD, BROADBAND_APM, BROADBAND_TCP and BROADBAND_TR069
     * with orders 0 to 3.
     */
    private Integer selectOrder;
    private boolean addToServiceList;
    private Set<Policy.ObjectType> objectTypes;

    /**
     * The codes come last as varargs, so a constant can list any number of them. The object-type
     * set is stored as passed.
     */
    ContentType(Integer selectOrder, boolean addToServiceList, Set<Policy.ObjectType> objectTypes, Integer... value) {
        this.selectOrder = selectOrder;
        this.addToServiceList = addToServiceList;
        this.objectTypes = objectTypes;
        // Arrays.asList wraps the varargs array in a fixed-size list, so no code can be added to
        // or removed from the list getValue returns.
        this.value = Arrays.asList(value);

    }

    /**
     * Converts each code with toString; for example, PVR gives ["7", "9"] and NONE gives ["-1"].
     */
    public List<String> getStringValues(){
        return value.stream().map(Object::toString).collect(Collectors.toList());
    }

    public List<Integer> getValue() {
        return value;
    }

    public Integer getSelectOrder() {
        return selectOrder;
    }

    public boolean isAddToServiceList() {
        return addToServiceList;
    }

    public Set<Policy.ObjectType> getObjectTypes() {
        return objectTypes;
    }

}
