/*
 * Spring Data JPA repository over KqiProjection that exists only for the derived queries used by
 * CustomKqiProjectionRepositoryImpl.
 */
package com.privera.sqm.backend.common.repo.kpi.kqi;

import com.privera.sqm.backend.common.domain.Platform;
import com.privera.sqm.backend.common.domain.kpi.kqi.KqiProjection;
import com.privera.sqm.backend.common.domain.kpi.kqi.PeriodKqi;
import com.privera.sqm.backend.common.domain.kpi.kqi.enums.CalculationLevelType;
import com.privera.sqm.backend.common.domain.kpi.kqi.enums.KqiConfigType;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface IPredefinedKqiProjectionRepository extends JpaRepository<KqiProjection, Long> {
    /**
     * Spring Data parses the name into predefined, period.regularity, kqiConfig.type IN the list,
     * usageArea and platform equality. The "In" suffix applies to kqiConfigTypes alone.
     */
    List<KqiProjection> findByPredefinedAndPeriodRegularityAndKqiConfigTypeInAndUsageAreaAndPlatform(Boolean predefined, PeriodKqi.RegularityType regularityType, List<KqiConfigType> kqiConfigTypes, String usageArea, Platform platform);
    /**
     * Adds an equality test on calculationLevelType to the same criteria as the method above.
     */
    List<KqiProjection> findByPredefinedAndPeriodRegularityAndKqiConfigTypeInAndCalculationLevelTypeAndUsageAreaAndPlatform(Boolean predefined, PeriodKqi.RegularityType regularityType, List<KqiConfigType> kqiConfigTypes, CalculationLevelType calculationLevelType, String usageArea, Platform platform);
}
