/*
 * Spring Data repository for user groups, offering only the inherited CRUD methods.
 */
package com.privera.sqm.backend.common.repo;

import com.privera.sqm.backend.common.domain.UserGroup;

import org.springframework.data.jpa.repository.JpaRepository;

public interface IUserGroupRepository extends JpaRepository<UserGroup, Long> {
}
