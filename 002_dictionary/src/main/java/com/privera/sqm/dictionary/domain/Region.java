/*
 * Dictionary region holding affiliate ids for several systems, region and branch names,
 * alternative branch names, the owning mrf, and numeric branch, global and SDP region ids.
 */
package com.privera.sqm.dictionary.domain;

import java.util.List;

import lombok.Data;

@Data
public class Region {
    private String affilateId;
    private String crmAffilateId;
    private String sltuAffilateId;
    private String initiAffilateId;
    private String regionName;
    private String branchName;
    private List<String> alterBranchNames;
    /**
     * The mrf is held as a string here, unlike the numeric eipMrfId next to it.
     */
    private String mrf;
    private Integer eipMrfId;
    private Integer branchId;
    private List<Integer> globalIds;
    private Integer sdpRegionId;
    private List<Integer> additionalSdpRegionIds;
}
