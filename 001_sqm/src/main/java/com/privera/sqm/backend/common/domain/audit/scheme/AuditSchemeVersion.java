package com.privera.sqm.backend.common.domain.audit.scheme;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Version of the scheme of an audit table
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Entity
@Table(name = "sqm_audit_scheme_version")
public class AuditSchemeVersion implements Serializable {
    /**
     * The primary key is the enum name, so there is at most one version row per scheme type.
     */
    @Id
    @Enumerated(EnumType.STRING)
    private AuditSchemeType type;

    private Long version;
}
