/*
 * Fragment interface for projection lookups that the derived-query naming scheme cannot express on
 * its own. IKqiProjectionRepository extends it, and Spring Data routes these calls to the class
 * with the Impl suffix.
 */
package com.privera.sqm.backend.common.repo.kpi.kqi;

import com.privera.sqm.backend.common.domain.Platform;
import com.privera.sqm.backend.common.domain.kpi.kqi.KqiProjection;
import com.privera.sqm.backend.common.domain.kpi.kqi.PeriodKqi;
import com.privera.sqm.backend.common.domain.kpi.kqi.enums.CalculationLevelType;
import com.privera.sqm.backend.common.domain.kpi.kqi.enums.KqiConfigType;
import com.privera.sqm.backend.common.domain.kpi.kqi.enums.LocationGroupingType;

import java.util.List;

public interface CustomKqiProjectionRepository {
    /**
     * Returns predefined projections for the regularity, usage area and platform whose config type
     * is in kqiConfigTypes and that share at least one location grouping with
     * locationGroupingTypes.
     */
    List<KqiProjection> findPredefinedProjections(PeriodKqi.RegularityType regularityType, List<KqiConfigType> kqiConfigTypes, List<LocationGroupingType> locationGroupingTypes, String usageArea, Platform platform);
    /**
     * Same as the overload above, but it also requires the projection's calculation level to match
     * calculationLevelType.
     */
    List<KqiProjection> findPredefinedProjections(PeriodKqi.RegularityType regularityType, List<KqiConfigType> kqiConfigTypes, List<LocationGroupingType> locationGroupingTypes, CalculationLevelType calculationLevelType, String usageArea, Platform platform);
}
