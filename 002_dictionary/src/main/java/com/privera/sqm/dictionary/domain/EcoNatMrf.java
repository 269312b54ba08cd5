/*
 * Data holder keyed by mrfId and hostname, with setters that return this so calls can be chained.
 */
package com.privera.sqm.dictionary.domain;

import lombok.Data;

@Data
public class EcoNatMrf {
    public static final String SEPARATOR = "#";

    private Integer mrfId;
    private String hostname;
    private String affilateId;

    /**
     * For mrfId 12 and hostname "gw" this gives "12#gw"; a null part prints as "null", and
     * affilateId is left out, so two objects that differ only in affilateId share a key.
     */
    public String getKey() {
        return mrfId + SEPARATOR + hostname;
    }

    public Integer getMrfId() {
        return mrfId;
    }

    public String getHostname() {
        return hostname;
    }

    public String getAffilateId() {
        return affilateId;
    }

    public EcoNatMrf setMrfId(Integer mrfId) {
        this.mrfId = mrfId;
        return this;
    }

    public EcoNatMrf setHostname(String hostname) {
        this.hostname = hostname;
        return this;
    }

    public EcoNatMrf setAffilateId(String affilateId) {
        this.affilateId = affilateId;
        return this;
    }
}
