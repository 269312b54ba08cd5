/*
 * Spring Data JPA repository for KqiCatalog, with a lookup of the root catalog per platform.
 */
package com.privera.sqm.backend.common.repo.kpi.kqi;

import com.privera.sqm.backend.common.domain.Platform;
import com.privera.sqm.backend.common.domain.kpi.kqi.KqiCatalog;

import org.springframework.data.jpa.repository.JpaRepository;

public interface IKqiCatalogRepository extends JpaRepository<KqiCatalog, Long> {
    /**
     * This is a single-result derived query, so more than one root catalog for a platform raises
     * an error, and none returns null.
     */
    KqiCatalog findByRootTrueAndPlatform(Platform platform);
}
