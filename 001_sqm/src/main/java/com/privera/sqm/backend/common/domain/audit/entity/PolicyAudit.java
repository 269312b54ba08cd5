/*
 * Composite key of id and version through AuditId, so each version of one id is a separate row in
 * sqm_policy_audit.
 */
package com.privera.sqm.backend.common.domain.audit.entity;

import com.privera.sqm.backend.common.domain.audit.AuditId;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.Table;

/**
 * A version of a policy
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Entity
@IdClass(AuditId.class)
@Table(name = "sqm_policy_audit")
public class PolicyAudit implements Serializable {
    @Id
    private Long id;

    /**
     * The same id with a different version is a different key.
     */
    @Id
    private Long version;
}
