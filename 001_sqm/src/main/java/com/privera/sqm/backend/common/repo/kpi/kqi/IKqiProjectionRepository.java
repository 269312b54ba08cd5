/*
 * Main Spring Data JPA repository for KqiProjection. It combines standard CRUD, JPQL queries by
 * id, name, config, usage area and regularity, and the custom predefined-projection lookups that
 * Spring Data takes from CustomKqiProjectionRepositoryImpl through the
 * CustomKqiProjectionRepository fragment. Most queries also filter by platform, so names are
 * expected to repeat across platforms.
 */
package com.privera.sqm.backend.common.repo.kpi.kqi;

import com.privera.sqm.backend.common.domain.Platform;
import com.privera.sqm.backend.common.domain.kpi.kqi.KqiProjection;
import com.privera.sqm.backend.common.domain.kpi.kqi.PeriodKqi;
import com.privera.sqm.backend.common.domain.kpi.kqi.enums.KqiConfigType;

import java.util.List;

import javax.persistence.LockModeType;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Lock;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface IKqiProjectionRepository extends
        JpaRepository<KqiProjection, Long>, CustomKqiProjectionRepository {

    /**
     * With OPTIMISTIC_FORCE_INCREMENT, JPA raises the entity's version when the transaction
     * commits even if no field changed. A concurrent writer holding the older version then fails
     * its optimistic check. This requires a versioned entity and an active transaction.
     */
    @Lock(LockModeType.OPTIMISTIC_FORCE_INCREMENT)
    @Query("FROM KqiProjection kp WHERE kp.id = :id")
    KqiProjection findByIdForWrite(@Param(value = "id") Long projectionId);

    @Query("FROM KqiProjection kp WHERE kp.kqiConfig.id = :kqiId ")
    List<KqiProjection> findByKqiConfigId(@Param(value = "kqiId") Long kqiId);

    /**
     * Only non-hidden projections are counted, so a config whose projections are all hidden gives
     * 0.
     */
    @Query("SELECT count(kp.id) FROM KqiProjection kp WHERE kp.kqiConfig.id = :kqiId and kp.hidden=false ")
    Integer projectionCountByKqiConfigId(@Param(value = "kqiId") Long kqiId);

    @Query("FROM KqiProjection kp WHERE kp.name = :name AND kp.platform = :platform")
    List<KqiProjection> findByNameAndPlatform(@Param(value = "name") String name, @Param(value = "platform") Platform platform);

    /**
     * An IN match on a list of names, returning projections for any of the names on the given
     * platform.
     */
    @Query("FROM KqiProjection kp WHERE kp.name IN (:names) AND kp.platform = :platform")
    List<KqiProjection> findByNameInAndPlatform(@Param(value = "names") List<String> names, @Param(value = "platform") Platform platform);

    /**
     * The pattern is passed as given, so callers supply the wildcards: "%abc%" matches any name
     * containing abc, while plain "abc" behaves like an equality test.
     */
    @Query("FROM KqiProjection kp WHERE kp.name LIKE :name AND kp.platform = :platform")
    List<KqiProjection> findByLikeNameAndPlatform(@Param(value = "name") String name, @Param(value = "platform") Platform platform);

    /**
     * Every condition must hold: exact regularity, config type, predefined flag and platform, plus
     * a usage area that appears in the usageAreas list.
     */
    @Query("FROM KqiProjection kp WHERE kp.period.regularity = :regularity AND kp.kqiConfig.type = :configType AND kp.predefined = :predefined AND kp.platform = :platform AND kp.usageArea IN (:usageArea)")
    List<KqiProjection> findRegularityAndConfigTypeAndPlatform(@Param(value = "regularity") PeriodKqi.RegularityType regularity,
                                                               @Param(value = "configType") KqiConfigType configType,
                                                               @Param(value = "predefined") boolean isPredefined,
                                                               @Param(value = "platform") Platform platform,
                                                               @Param(value = "usageArea") List<String> usageAreas);

    /**
     * Ignores platform and returns matching projections from every platform.
     */
    @Query("FROM KqiProjection kp WHERE kp.kqiConfig.type IN (:configTypes)")
    List<KqiProjection> findByConfigType(@Param(value = "configTypes") List<KqiConfigType> configTypes);

    @Query("FROM KqiProjection kp WHERE kp.name = :name and location_grouping=:locationGrouping AND kp.platform = :platform ")
    List<KqiProjection> findByNameAndLocationGroupingAndPlatform(@Param(value = "name") String name,
                                                                 @Param(value = "locationGrouping") String locationGrouping,
                                                                 @Param(value = "platform") Platform platform);

    /**
     * Fetches projections by id in one query; ids with no row are skipped rather than reported.
     */
    @Query("FROM KqiProjection kp WHERE kp.id IN (:ids) ")
    List<KqiProjection> findByprojectionIds(@Param(value = "ids") List<Long> ids);

    /**
     * Like the other LIKE queries, usageArea is a caller-built pattern; no platform filter is
     * applied.
     */
    @Query("FROM KqiProjection kp WHERE kp.usageArea LIKE :usageArea AND kp.predefined = :predefined AND kp.period.regularity = :regularity")
    List<KqiProjection> findByUsageAreaAndRegularity(@Param(value = "usageArea") String usageArea, @Param(value = "regularity") PeriodKqi.RegularityType regularityType, @Param(value = "predefined") boolean isPredefined);

    /**
     * Same as the query above but without the regularity condition.
     */
    @Query("FROM KqiProjection kp WHERE kp.usageArea LIKE :usageArea AND kp.predefined = :predefined ")
    List<KqiProjection> findByUsageArea(@Param(value = "usageArea") String usageArea, @Param(value = "predefined") boolean isPredefined);
    /**
     * Derived query returning every projection of the platform, hidden or not.
     */
    List<KqiProjection> findByPlatform(Platform platform);
}
