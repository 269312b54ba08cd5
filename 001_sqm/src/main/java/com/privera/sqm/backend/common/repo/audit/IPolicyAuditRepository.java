/*
 * Spring Data JPA repository for PolicyAudit, keyed by the composite AuditId, that also fulfils
 * the generic AuditRepository lookup.
 */
package com.privera.sqm.backend.common.repo.audit;

import com.privera.sqm.backend.common.domain.audit.AuditId;
import com.privera.sqm.backend.common.domain.audit.entity.PolicyAudit;

import org.springframework.data.jpa.repository.JpaRepository;

public interface IPolicyAuditRepository
    extends
        AuditRepository<PolicyAudit>,
        JpaRepository<PolicyAudit, AuditId> {

    /**
     * Redeclared here so that Spring Data derives the query from the method name, matching both
     * the id and version properties.
     */
    @Override
    PolicyAudit findByIdAndVersion(Long id, Long version);
}
