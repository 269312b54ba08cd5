/*
 * Spring Data repository for Division entities, whose finders are derived from method names and
 * are scoped to a platform.
 */
package com.privera.sqm.backend.common.repo;

import com.privera.sqm.backend.common.domain.Division;
import com.privera.sqm.backend.common.domain.Platform;

import org.springframework.data.jpa.repository.JpaRepository;

public interface IDivisionRepository extends JpaRepository<Division, Long> {

    /**
     * Finds the division with no parent on the given platform. More than one match makes Spring
     * Data throw.
     */
    Division findByParentIsNullAndPlatform(Platform platform);

    Division findByNameAndPlatform(String name, Platform platform);
}
