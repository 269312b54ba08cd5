/*
 * Spring Data repository for users, with derived finders scoped by platform and JPQL queries that
 * read the disabled flag or load full user lists.
 */
package com.privera.sqm.backend.common.repo;

import com.privera.sqm.backend.common.domain.Platform;
import com.privera.sqm.backend.common.domain.User;

import java.util.List;
import java.util.Set;

import javax.persistence.QueryHint;

import org.springframework.data.jpa.repository.EntityGraph;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.jpa.repository.QueryHints;
import org.springframework.data.repository.query.Param;

public interface IUserRepository extends JpaRepository<User, Long> {

    User findByIdAndPlatform(Long id, Platform platform);

    /**
     * Marks the result as cacheable in Hibernate's query cache, which takes effect only when that
     * cache is enabled.
     */
    @QueryHints(value = { @QueryHint(name = "org.hibernate.cacheable", value = "true") })
    User findByLoginAndPlatform(String login,Platform platform);

    List<User> findByIdIn(Set<Long> ids);

    /**
     * Returns null when no user has that login on the platform.
     */
    @Query("SELECT disabled FROM User u WHERE u.login = :login AND u.platform = :platform")
    Boolean isDisabled(@Param("login") String login, @Param("platform") Platform platform);

    /**
     * The User.detail graph loads the user's associations in the same query. DISTINCT keeps a user
     * from repeating when a collection is fetched by join.
     */
    @EntityGraph(value = "User.detail", type = EntityGraph.EntityGraphType.LOAD)
    @Query("SELECT DISTINCT u FROM User u ORDER BY id")
    List<User> findAllUsers();

    /**
     * Same as the method above, but limited to one platform and still ordered by id.
     */
    @EntityGraph(value = "User.detail", type = EntityGraph.EntityGraphType.LOAD)
    @Query("SELECT DISTINCT u FROM User u WHERE u.platform = :platform ORDER BY id")
    List<User> findAllUsers(@Param("platform") Platform platform);
}
