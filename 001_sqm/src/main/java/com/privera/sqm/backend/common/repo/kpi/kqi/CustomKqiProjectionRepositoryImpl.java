/*
 * Implements the predefined-projection lookups in two stages. A derived query on
 * IPredefinedKqiProjectionRepository filters by the scalar criteria, always passing true for
 * predefined. A Java stream then keeps only the rows whose location grouping set overlaps the
 * requested list. The class runs in a read-only transaction.
 */
package com.privera.sqm.backend.common.repo.kpi.kqi;

import com.privera.sqm.backend.common.domain.Platform;
import com.privera.sqm.backend.common.domain.kpi.kqi.KqiProjection;
import com.privera.sqm.backend.common.domain.kpi.kqi.PeriodKqi;
import com.privera.sqm.backend.common.domain.kpi.kqi.enums.CalculationLevelType;
import com.privera.sqm.backend.common.domain.kpi.kqi.enums.KqiConfigType;
import com.privera.sqm.backend.common.domain.kpi.kqi.enums.LocationGroupingType;

import java.util.List;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;

import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
@Transactional(readOnly = true)
@AllArgsConstructor
public class CustomKqiProjectionRepositoryImpl implements CustomKqiProjectionRepository {
    /**
     * Lombok's all-args constructor takes this field, so Spring injects it through the
     * constructor.
     */
    final private IPredefinedKqiProjectionRepository repository;

    @Override
    public List<KqiProjection> findPredefinedProjections(PeriodKqi.RegularityType regularityType, List<KqiConfigType> kqiConfigTypes, List<LocationGroupingType> locationGroupingTypes, String usageArea, Platform platform) {
        // The grouping set is not part of the query, so it is matched in memory: a projection with
        // groupings {G1, G2} is kept for a request of [G2] and dropped for [G3]. An empty
        // locationGroupingTypes list therefore yields an empty result.
        return repository
                .findByPredefinedAndPeriodRegularityAndKqiConfigTypeInAndUsageAreaAndPlatform(true, regularityType, kqiConfigTypes, usageArea, platform)
                .stream().filter(p -> p.getLocationGroupingTypeEnumSet().stream().anyMatch(locationGroupingTypes::contains))
                .collect(Collectors.toList());
    }

    @Override
    public List<KqiProjection> findPredefinedProjections(PeriodKqi.RegularityType regularityType, List<KqiConfigType> kqiConfigTypes, List<LocationGroupingType> locationGroupingTypes, CalculationLevelType calculationLevelType, String usageArea, Platform platform) {
        // Same two stages as above, with calculationLevelType added to the database query; the
        // in-memory overlap filter is unchanged.
        return repository
                .findByPredefinedAndPeriodRegularityAndKqiConfigTypeInAndCalculationLevelTypeAndUsageAreaAndPlatform(true, regularityType, kqiConfigTypes, calculationLevelType, usageArea, platform)
                .stream().filter(p -> p.getLocationGroupingTypeEnumSet().stream().anyMatch(locationGroupingTypes::contains))
                .collect(Collectors.toList());
    }
}
