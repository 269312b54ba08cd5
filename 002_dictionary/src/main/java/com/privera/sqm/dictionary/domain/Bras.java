/*
 * Data holder whose getKey joins nasIp and eipMrfId with "#"; each setter returns this, so calls
 * can be chained.
 */
package com.privera.sqm.dictionary.domain;

import lombok.Data;

@Data
public class Bras {

    public static final String SHARP = "#";

    private String nasIp;
    private String eipMrfId;
    private String brasName;

    /**
     * For nasIp "n1" and eipMrfId "7" this gives "n1#7"; a null field appears as "null", and
     * brasName is not part of the key.
     */
    public String getKey() {
        return nasIp + SHARP + eipMrfId;
    }

    public String getNasIp() {
        return nasIp;
    }

    public String getEipMrfId() {
        return eipMrfId;
    }

    public String getBrasName() {
        return brasName;
    }

    public Bras setNasIp(final String nasIp) {
        this.nasIp = nasIp;
        return this;
    }

    public Bras setEipMrfId(final String eipMrfId) {
        this.eipMrfId = eipMrfId;
        return this;
    }

    public Bras setBrasName(final String brasName) {
        this.brasName = brasName;
        return this;
    }

}
