/*
 * Loads the KQI projections of a platform and converts them into KqiDto lists for the report
 * constructor. It also turns projection grouping keys into constructor column names. getKqiList
 * takes all projections for the platform and keeps those whose config product type fits the
 * constructor type. It then drops forbidden config types and forbidden projection names, and
 * converts what remains. The grouping helpers skip ROOT keys and map RF, LAST_MILE_TECH and
 * TV_PLATFORM to "region", "tech" and "tv_platform". Every other key falls back to its own name.
 */
package com.privera.sqm.service.reports.constructor.column.description.extentions;

import com.privera.sqm.backend.common.conversation.service.ISqmConversionService;
import com.privera.sqm.backend.common.domain.Platform;
import com.privera.sqm.backend.common.domain.dto.dashboard.enums.ProductType;
import com.privera.sqm.backend.common.domain.dto.reports.constructor.metadata.kqi.KqiDto;
import com.privera.sqm.backend.common.domain.kpi.kqi.KqiProjection;
import com.privera.sqm.backend.common.domain.kpi.kqi.enums.KqiConfigType;
import com.privera.sqm.backend.common.domain.reports.TemplateReportType;
import com.privera.sqm.backend.common.repo.kpi.kqi.IKqiProjectionRepository;
import com.privera.sqm.service.util.IUserUtilService;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;

@Service
public class KqiUtilService {

    private final IUserUtilService userUtilService;
    private final IKqiProjectionRepository kqiProjectionRepository;
    private final ISqmConversionService conversionService;

    /**
     * Projections whose KQI config has one of these types are never offered to the constructor.
     */
    private static final List<KqiConfigType> FORBIDDEN_KQI_CONFIG_TYPES = Arrays.asList(
            KqiConfigType.ABN_CNT,
            KqiConfigType.HEALTH_CHECK,
            KqiConfigType.BRAS,
            KqiConfigType.BPE,
            KqiConfigType.KI_CNT,
            KqiConfigType.KI_OTT_CNT,
            KqiConfigType.KAB_KI_GP_DYN,
            KqiConfigType.KAB_B2B_KI_DYN
    );

    /**
     * Projections with these exact names are excluded regardless of their config type.
     */
    private static final List<String> FORBIDDEN_KQI_PROJECTIONS = Arrays.asList(
            "IPTV_REPORT_KQI_PROJECTION_DAY",
            "IPTV_REPORT_KQI_PROJECTION_WEEK"
    );

    /**
     * Keys missing from this map are not errors; mappingKqiKeyToConstructorName falls back to the
     * key's own name for them.
     */
    @SuppressFBWarnings("MS_MUTABLE_COLLECTION_PKGPROTECT")
    public static final Map<KqiProjection.Key, String> KQI_KEY_TO_CONSTRUCTOR_PARAMETER_MAPPING
            = new HashMap<KqiProjection.Key, String>() {{
        put(KqiProjection.Key.RF, "region");
        put(KqiProjection.Key.LAST_MILE_TECH, "tech");
        put(KqiProjection.Key.TV_PLATFORM, "tv_platform");
    }};

    public KqiUtilService(IUserUtilService userUtilService, IKqiProjectionRepository kqiProjectionRepository, ISqmConversionService conversionService) {
        this.userUtilService = userUtilService;
        this.kqiProjectionRepository = kqiProjectionRepository;
        this.conversionService = conversionService;
    }

    /**
     * This overload resolves the platform from the current user and then delegates to the platform
     * overload.
     */
    public List<KqiDto> getKqiList(TemplateReportType constructorType) {
        Platform platform = userUtilService.getCurrentPlatform();
        return this.getKqiList(constructorType, platform);
    }

    public List<KqiDto> getKqiList(TemplateReportType constructorType, Platform platform) {
        List<KqiProjection> kqiProjections = kqiProjectionRepository.findByPlatform(platform);
        // The product-type filter runs first and reads the config type, which the forbidden-type
        // filter then checks again.
        kqiProjections = kqiProjections.stream()
                .filter(filterKqiProjections(platform, constructorType))
                .filter(filterKqiByForbiddenConfigTypes())
                .filter(filterKqiByForbiddenProjection())
                .collect(Collectors.toList());
        return conversionService.convert(kqiProjections, KqiDto.class);
    }

    /**
     * Takes the projection's own grouping keys, drops ROOT, and maps the rest to column names. For
     * example, [ROOT, RF, LAST_MILE_TECH] becomes [region, tech].
     */
    public List<String> getKqiPossibleGroupingFields(KqiProjection source) {
        List<KqiProjection.Key> keys = source.getProjectionGroupingKeys()
                .stream()
                .filter(key -> key != KqiProjection.Key.ROOT)
                .collect(Collectors.toList());
        return keys.stream()
                .map(mappingKqiKeyToConstructorName())
                .collect(Collectors.toList());
    }

    /**
     * Returns one name list per alternative grouping, keeping their order. A grouping made only of
     * ROOT becomes an empty list rather than being left out.
     */
    public List<List<String>> getKqiConstructorPossibleGroupings(KqiProjection source) {
        List<List<String>> possibleGroupings = new ArrayList<>();
        for (List<KqiProjection.Key> keyList : source.getAllGroupingKeys()) {
            List<String> groupingList = keyList.stream()
                    .filter(key -> key != KqiProjection.Key.ROOT)
                    .map(mappingKqiKeyToConstructorName())
                    .collect(Collectors.toList());
            possibleGroupings.add(groupingList);
        }
        return possibleGroupings;
    }

    public Function<KqiProjection.Key,String> mappingKqiKeyToConstructorName() {
        return key -> {
            if (KQI_KEY_TO_CONSTRUCTOR_PARAMETER_MAPPING.containsKey(key)) {
                return KQI_KEY_TO_CONSTRUCTOR_PARAMETER_MAPPING.get(key);
            } else {
                return key.getName();
            }
        };
    }
    /**
     * IPTV constructors accept ITV and ITV2 products. Broadband constructors accept BROADBAND, and
     * VPN only on the B2B platform. Any other report type accepts nothing, so getKqiList returns
     * an empty result for it.
     */
    private Predicate<KqiProjection> filterKqiProjections(Platform platform, TemplateReportType reportType) {
        return projection -> {
            ProductType pt = projection.getKqiConfig().getType().getProductType();
            switch (reportType) {
                case IPTV_CONSTRUCTOR:
                    return pt == ProductType.ITV || pt == ProductType.ITV2;
                case BROADBAND_CONSTRUCTOR:
                    return pt == ProductType.BROADBAND || (platform == Platform.B2B && pt == ProductType.VPN);
                default:
                    return false;
            }
        };
    }

    private Predicate<KqiProjection> filterKqiByForbiddenConfigTypes() {
        return kqi -> !FORBIDDEN_KQI_CONFIG_TYPES.contains(kqi.getKqiConfig().getType());
    }

    private Predicate<KqiProjection> filterKqiByForbiddenProjection() {
        return kqi -> !FORBIDDEN_KQI_PROJECTIONS.contains(kqi.getName());
    }
}
