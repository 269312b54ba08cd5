/*
 * Spring Data JPA repository for KqiConfig, with lookups by platform, by type and by name.
 */
package com.privera.sqm.backend.common.repo.kpi.kqi;

import com.privera.sqm.backend.common.domain.Platform;
import com.privera.sqm.backend.common.domain.kpi.kqi.KqiConfig;
import com.privera.sqm.backend.common.domain.kpi.kqi.enums.KqiConfigType;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface IKqiConfigRepository extends JpaRepository<KqiConfig, Long> {

    /**
     * isHidden is matched exactly, so passing false returns only visible configs of the platform.
     */
    List<KqiConfig> findByPlatformAndHidden(Platform platform, boolean isHidden);

    @Query("FROM KqiConfig kc WHERE kc.type = :config_type AND kc.platform = :platform")
    List<KqiConfig> findByTypeAndPlatform(@Param(value = "config_type") KqiConfigType type, @Param(value = "platform") Platform platform);

    /**
     * Returns a single entity, so it yields null when nothing matches and fails if two configs on
     * the platform share a name.
     */
    @Query("FROM KqiConfig kc WHERE kc.name = :name AND kc.platform = :platform")
    KqiConfig findByNameAndPlatform(@Param(value = "name") String name, @Param(value = "platform") Platform platform);
}
