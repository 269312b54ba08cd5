/*
 * Spring Data repository for subjects that adds a lookup by name, returning null when none
 * matches.
 */
package com.privera.sqm.backend.common.repo;

import com.privera.sqm.backend.common.domain.Subject;

import org.springframework.data.jpa.repository.JpaRepository;

public interface ISubjectRepository extends JpaRepository<Subject, Long> {

    Subject findByName(String name);

}
