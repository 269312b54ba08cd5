/*
 * Binds the branch list from "domain.branches" and offers three indexed views of it. Each view is
 * rebuilt from the list on every call, so a caller that needs one repeatedly should keep the
 * returned map.
 */
package com.privera.sqm.dictionary;

import com.privera.sqm.dictionary.domain.Branch;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Configuration;

@Configuration
@EnableConfigurationProperties
@ConfigurationProperties(prefix = "domain")
public class BranchDict {

    private List<Branch> branches;

    /**
     * Collectors.toMap throws IllegalStateException if two branches share an affiliate id. Every
     * call also streams the whole list again.
     */
    public Map<String, Branch> getBranchByAffilateId() {
        return branches.stream().collect(Collectors.toMap(Branch::getAffilateId, b -> b));
    }

    /**
     * Unlike the unique-key views, grouping keeps every branch that shares an SDP MRF id, in list
     * order.
     */
    public Map<Integer, List<Branch>> getBranchesBySdpMrfId() {
        return branches.stream().collect(Collectors.groupingBy(Branch::getSdpMrfId));
    }

    /**
     * As with the affiliate view, a repeated SQM id makes toMap throw IllegalStateException.
     */
    public Map<Integer, Branch> getBranchBySqmId() {
        return branches.stream().collect(Collectors.toMap(Branch::getSqmId, b -> b));
    }

    public List<Branch> getBranches() { return branches; }

    public void setBranches(List<Branch> branches) {
        this.branches = branches;
    }
}
