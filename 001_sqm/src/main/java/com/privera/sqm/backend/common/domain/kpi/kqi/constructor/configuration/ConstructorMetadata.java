/*
 * Holds one SourceMetadata per custom KQI source and returns the template, field list or grouping
 * list for a KqiConfigType. getMetadata is the single dispatch point, and getTemplate, getFields
 * and getGroupings all go through it. A type it does not map therefore fails the same way in every
 * accessor. Fields are final and set only by the annotated constructor.
 */
package com.privera.sqm.backend.common.domain.kpi.kqi.constructor.configuration;

import com.privera.sqm.backend.common.domain.kpi.kqi.enums.KqiConfigType;

import java.beans.ConstructorProperties;
import java.util.List;

public class ConstructorMetadata {
    private final SourceMetadata kabItv;
    private final SourceMetadata kabBroadband;
    private final SourceMetadata krspd;
    private final SourceMetadata kmspd;
    private final SourceMetadata kinternet;
    private final SourceMetadata kabB2bFailure;

    /**
     * Maps exactly the six CUSTOM_* source types to their fields. KqiConfigType.CUSTOM, every
     * predefined type and null match no branch and reach the exception. A mapped type whose field
     * was built as null returns null here.
     */
    public SourceMetadata getMetadata(KqiConfigType type) {
        if (type == KqiConfigType.CUSTOM_KAB_ITV) {
            return kabItv;
        } else if (type == KqiConfigType.CUSTOM_KAB_BROADBAND) {
            return kabBroadband;
        } else if (type == KqiConfigType.CUSTOM_KRSPD) {
            return krspd;
        } else if (type == KqiConfigType.CUSTOM_KMSPD) {
            return kmspd;
        } else if (type == KqiConfigType.CUSTOM_KINTERNET) {
            return kinternet;
        } else if (type == KqiConfigType.CUSTOM_KAB_B2B_FAILURE) {
            return kabB2bFailure;
        }
        throw new IllegalArgumentException("Not supported source type for  KQI constructor");
    }

    /**
     * This and the two accessors below dereference the getMetadata result, so a source built as
     * null gives a NullPointerException, not the IllegalArgumentException.
     */
    public String getTemplate(KqiConfigType type) {
        return getMetadata(type).getTemplate();
    }

    public List<Field> getFields(KqiConfigType type) {
        return getMetadata(type).getFields();
    }

    public List<GroupingField> getGroupings(KqiConfigType type) {
        return getMetadata(type).getGroupings();
    }


    public SourceMetadata getKabItv() {
        return kabItv;
    }

    public SourceMetadata getKabBroadband() {
        return kabBroadband;
    }

    public SourceMetadata getKrspd() {
        return krspd;
    }

    public SourceMetadata getKmspd() {
        return kmspd;
    }

    public SourceMetadata getKinternet(){
        return  kinternet;
    }

    public SourceMetadata getKabB2bFailure() {
        return kabB2bFailure;
    }

    /**
     * Names the parameters in declaration order, so a binder that reads
     * java.beans.ConstructorProperties can build the object from the properties kabItv through
     * kabB2bFailure. Reordering the parameters requires reordering these names.
     */
    @ConstructorProperties({"kabItv", "kabBroadband", "krspd", "kmspd", "kinternet", "kabB2bFailure"})
    public ConstructorMetadata(SourceMetadata kabItv, SourceMetadata kabBroadband, SourceMetadata krspd, SourceMetadata kmspd, SourceMetadata kinternet, SourceMetadata kabB2bFailure) {
        this.kabItv = kabItv;
        this.kabBroadband = kabBroadband;
        this.krspd = krspd;
        this.kmspd = kmspd;
        this.kinternet=kinternet;
        this.kabB2bFailure = kabB2bFailure;
    }
}
