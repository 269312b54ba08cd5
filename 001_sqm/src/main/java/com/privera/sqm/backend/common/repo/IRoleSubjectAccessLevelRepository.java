/*
 * Spring Data repository for RoleSubjectAccessLevel rows.
 */
package com.privera.sqm.backend.common.repo;

import com.privera.sqm.backend.common.domain.RoleSubjectAccessLevel;

import java.util.Set;

import org.springframework.data.jpa.repository.JpaRepository;

public interface IRoleSubjectAccessLevelRepository extends JpaRepository<RoleSubjectAccessLevel, Long> {

    /**
     * Derived from the role's id property, this loads all access levels of one role; an unknown id
     * gives an empty set.
     */
    Set<RoleSubjectAccessLevel> findAllByRoleId(Long roleId);

}
