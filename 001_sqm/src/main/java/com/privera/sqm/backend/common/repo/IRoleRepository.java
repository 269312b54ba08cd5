/*
 * Spring Data repository for roles, in which every custom finder also filters by platform.
 */
package com.privera.sqm.backend.common.repo;

import com.privera.sqm.backend.common.domain.Platform;
import com.privera.sqm.backend.common.domain.Role;

import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;

public interface IRoleRepository extends JpaRepository<Role, Long> {
    /**
     * Returns empty when the id exists only on another platform, so a role is never read across
     * platforms by id.
     */
    Optional<Role> findByIdAndPlatform(Long id, Platform platform);

    Role findByNameAndPlatform(String name, Platform platform);

    List<Role> findAllByPlatform(Platform platform);
}
