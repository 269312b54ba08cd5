/*
 * Spring Data JPA repository for AuditSchemeVersion rows, keyed by an AuditSchemeType value
 * instead of a numeric id.
 */
package com.privera.sqm.backend.common.repo.audit;

import com.privera.sqm.backend.common.domain.audit.scheme.AuditSchemeType;
import com.privera.sqm.backend.common.domain.audit.scheme.AuditSchemeVersion;

import org.springframework.data.jpa.repository.JpaRepository;

public interface IAuditSchemeVersionRepository
    extends
        JpaRepository<AuditSchemeVersion, AuditSchemeType> {
}
