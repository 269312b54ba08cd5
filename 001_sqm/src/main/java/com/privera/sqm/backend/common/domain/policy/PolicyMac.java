/*
 * JPA entity in sqm_policy_mac holding one MAC string and a required link to the policy, whose mac
 * set owns these rows and cascades to them.
 */
package com.privera.sqm.backend.common.domain.policy;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.privera.sqm.backend.common.domain.DomainId;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * MAC address in the scope of a policy
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@Entity
@Table(name = "sqm_policy_mac")
public class PolicyMac extends DomainId implements Serializable {
    /**
     * Must be set before saving, since policy_id is not nullable; hidden from JSON, equality and
     * toString to avoid a cycle with the mac set of Policy.
     */
    @ManyToOne
    @JoinColumn(name = "policy_id", nullable = false)
    @JsonIgnore
    @EqualsAndHashCode.Exclude
    @ToString.Exclude
    private Policy policy;

    private String mac;
}
