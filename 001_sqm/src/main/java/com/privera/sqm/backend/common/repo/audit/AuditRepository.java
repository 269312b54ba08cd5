/*
 * Generic lookup contract for audit entities addressed by an id and version pair.
 */
package com.privera.sqm.backend.common.repo.audit;

public interface AuditRepository<T> {

    T findByIdAndVersion(Long id, Long version);
}
