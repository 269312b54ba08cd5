/*
 * Plain data holder for one branch: numeric ids, an affiliate id, a name, server name and IP, and
 * a list of strings in subdivision1IsoCode.
 */
package com.privera.sqm.dictionary.domain;

import java.util.List;

import lombok.Data;

/**
 * Lombok skips the getters written by hand and generates the missing setters, plus equals,
 * hashCode and toString over all eight fields.
 */
@Data
public class Branch {
    private Integer sqmId;
    private Integer branchId;
    private String affilateId;
    private Integer sdpMrfId;
    private String branchName;
    private String initiServerName;
    private String initiServerIp;
    private List<String> subdivision1IsoCode;

    public Integer getSqmId(){
        return sqmId;
    }

    public Integer getBranchId(){
        return branchId;
    }

    public String getAffilateId(){
        return affilateId;
    }

    public Integer getSdpMrfId(){
        return sdpMrfId;
    }

    public String getBranchName(){
        return branchName;
    }

    public String getInitiServerName(){
        return initiServerName;
    }

    public String getInitiServerIp(){
        return initiServerIp;
    }

    public List<String> getSubdivision1IsoCode(){
        return subdivision1IsoCode;
    }
}
