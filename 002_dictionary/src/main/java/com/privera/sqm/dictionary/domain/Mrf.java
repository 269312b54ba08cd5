/*
 * Dictionary entry for an Mrf, holding its ids in several systems, its short, display and full
 * names, and alternative names.
 */
package com.privera.sqm.dictionary.domain;

import java.util.List;

import lombok.Data;

@Data
public class Mrf {
    private Integer sqmId;
    private Integer eipMrfId;
    private Integer sdpMrfId;
    private String name;
    private String shortName;
    private String displayName;
    private List<String> alterNames;
}
