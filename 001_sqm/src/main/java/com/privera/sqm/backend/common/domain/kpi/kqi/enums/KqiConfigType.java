/*
 * Lists every KQI configuration kind with the switches that drive its calculation: whether it is
 * predefined, which query splittings it supports, its product, whether the norm period goes into
 * the main result, its reducing function and its ContentType parts. Callers choose behaviour by
 * reading these getters, so adding a kind means supplying every constructor argument. The six
 * CUSTOM_* product constants are the ones ConstructorMetadata.getMetadata maps to source metadata.
 */
package com.privera.sqm.backend.common.domain.kpi.kqi.enums;

import com.google.common.collect.Lists;
import com.privera.sqm.backend.common.domain.dto.dashboard.enums.ProductType;
import com.privera.sqm.backend.common.domain.kpi.kqi.KqiProjectionBuildResult;

import java.util.Collection;
import java.util.List;
import java.util.function.BiFunction;

import org.springframework.data.util.Pair;

public enum KqiConfigType {
    /**
     * Arguments run: predefined, hours splitting, per-MRF splitting, per-AffilateId splitting,
     * product, reducing function, norm-period flag, then parts. KAB thus supports hour and MRF
     * splitting and has six parts, LIVE through EPG, with select orders 0 to 5.
     */
    KAB(true, true, true, false, ProductType.ITV, KqiProjectionBuildResult::calculateKqiReducing,
            true, ContentType.LIVE, ContentType.VOD, ContentType.PVR, ContentType.CHANNEL_SWITCH, ContentType.LOADING, ContentType.EPG
    ),
    KGS(true, true, false, false, ProductType.ITV, KqiProjectionBuildResult::calculateKqiReducing,
            true, ContentType.LIVE, ContentType.VOD, ContentType.PVR
    ),
    KGS_PVR(true, true, false, false, ProductType.ITV, KqiProjectionBuildResult::calculateKqiReducing,
            true, ContentType.NONE
    ),
    KSPD(true, true, false, false, ProductType.ITV, KqiProjectionBuildResult::calculateKqiReducing,
            true, ContentType.NONE
    ),
    KGS2(true, true, false, false, ProductType.ITV2, KqiProjectionBuildResult::calculateKqiReducing,
            true, ContentType.NONE
    ),
    KAB2(true, true, false, false, ProductType.ITV2, KqiProjectionBuildResult::calculateKqiReducing,
            true, ContentType.LIVE, ContentType.VOD, ContentType.PVR, ContentType.CHANNEL_SWITCH, ContentType.LOADING, ContentType.EPG
    ),
    /**
     * ABN_CNT passes no parts, so its parts list is empty; KAB_KI_GP_DYN and KAB_B2B_KI_DYN do the
     * same.
     */
    ABN_CNT(true, false, true, false, ProductType.ITV2, KqiProjectionBuildResult::calculateKqiReducing, true
    ),
    HEALTH_CHECK(true, false, false, false, ProductType.ITV, KqiProjectionBuildResult::calculateKqiReducing,
            true, ContentType.NONE
    ),
    /**
     * KAB_BROADBAND is the only constant with normPeriodInMainResult false. It is also one of only
     * two, with KAB_KI_GP_DYN, that support per-AffilateId splitting.
     */
    KAB_BROADBAND(true, true, false, true, ProductType.BROADBAND,
            KqiProjectionBuildResult::calculateKqiReducing, false, ContentType.BROADBAND_RAD,
            ContentType.BROADBAND_APM, ContentType.BROADBAND_TCP, ContentType.BROADBAND_TR069
    ),
    INET(true, false, false, false, ProductType.BROADBAND, KqiProjectionBuildResult::calculateKqiReducing,
            true, ContentType.NONE
    ),
    KMSPD(true, false, false, false, ProductType.BROADBAND, KqiProjectionBuildResult::calculateKqiReducing,
            true, ContentType.NONE
    ),
    BRAS(true, false, false, false, ProductType.BROADBAND, KqiProjectionBuildResult::calculateKqiReducing,
            true, ContentType.NONE
    ),
    BPE(true, false, false, false, ProductType.BROADBAND, KqiProjectionBuildResult::calculateKqiReducing,
            true, ContentType.NONE
    ),
    /**
     * KRSPD alone reduces with calculateKrspdKqiReducing; its parts are KRSPD_ACC and then
     * KRSPD_PM.
     */
    KRSPD(true, false, false, false, ProductType.BROADBAND, KqiProjectionBuildResult::calculateKrspdKqiReducing,
            true, ContentType.KRSPD_ACC, ContentType.KRSPD_PM
    ),
    KRSPD_B2B(true, false, false, false, ProductType.BROADBAND, KqiProjectionBuildResult::calculateKqiReducing,
            true, ContentType.NONE
    ),

    KAB_KI_GP_DYN(true, false, false, true, ProductType.BROADBAND, KqiProjectionBuildResult::calculateKqiReducing, true
    ),

    /**
     * The seven CUSTOM constants are the only non-predefined kinds. All of them use
     * calculateEmptyKqiReducing and enable no splitting. The six product-specific ones have source
     * metadata in ConstructorMetadata, while plain CUSTOM has ProductType.NONE and makes
     * getMetadata throw.
     */
    CUSTOM_KAB_ITV(false, false, false, false, ProductType.ITV, KqiProjectionBuildResult::calculateEmptyKqiReducing,
            true),
    CUSTOM_KAB_BROADBAND(false, false, false, false, ProductType.BROADBAND, KqiProjectionBuildResult::calculateEmptyKqiReducing,
            true),
    CUSTOM_KRSPD(false, false, false, false, ProductType.BROADBAND, KqiProjectionBuildResult::calculateEmptyKqiReducing,
            true),
    CUSTOM_KMSPD(false, false, false, false, ProductType.BROADBAND, KqiProjectionBuildResult::calculateEmptyKqiReducing,
            true),
    CUSTOM_KINTERNET(false, false, false, false, ProductType.BROADBAND, KqiProjectionBuildResult::calculateEmptyKqiReducing,
            true),
    CUSTOM_KAB_B2B_FAILURE(false, false, false, false, ProductType.BROADBAND, KqiProjectionBuildResult::calculateEmptyKqiReducing,
            true),
    CUSTOM(false, false, false, false, ProductType.NONE, KqiProjectionBuildResult::calculateEmptyKqiReducing,
            true),

    KAB_B2B_DEG(true, false, false, false, ProductType.BROADBAND,
            KqiProjectionBuildResult::calculateKqiReducing, true, ContentType.B2B_DEG_FMPM1,
            ContentType.B2B_DEG_FMPM2, ContentType.B2B_DEG_TR069
    ),
    KAB_B2B_FAILURE(true, false, false, false, ProductType.BROADBAND,
            KqiProjectionBuildResult::calculateKqiReducing, true,
            ContentType.B2B_FAILURE_RAD,
            ContentType.B2B_FAILURE_FMPM1, ContentType.B2B_FAILURE_FMPM2, ContentType.B2B_FAILURE_CMRTK
    ),

    KAB_B2B_KI_DYN(true, false, true, false, ProductType.BROADBAND, KqiProjectionBuildResult::calculateKqiReducing, true
    ),

    /**
     * KI_CNT and KI_OTT_CNT reduce with calculateKiCntKqiReducing and reuse the LIVE, VOD and PVR
     * parts, not the KI_CNT_* content types.
     */
    KI_CNT(true, false, false, false,
            ProductType.ITV, KqiProjectionBuildResult::calculateKiCntKqiReducing, true, ContentType.LIVE,
            ContentType.VOD, ContentType.PVR
    ),
    KI_OTT_CNT(true, false, false, false,
            ProductType.ITV, KqiProjectionBuildResult::calculateKiCntKqiReducing, true, ContentType.LIVE,
            ContentType.VOD, ContentType.PVR
    );

    private boolean predefined;
    private boolean normPeriodInMainResult;
    private List<ContentType> parts;
    private ProductType productType;
    /**
     * Reducer that takes a collection of KqiProjectionBuildResult plus a Filter and returns a
     * Float paired with three nested Long values. Each constant binds it to a static method on
     * KqiProjectionBuildResult, since the first argument is a Collection and not a receiver.
     */
    private BiFunction<Collection<KqiProjectionBuildResult>, KqiProjectionBuildResult.Filter, Pair<Float, Pair<Long, Pair<Long, Long>>>> kqiReducingFunction;
    /**
     * Hour splitting is true only for KAB, KGS, KGS_PVR, KSPD, KGS2, KAB2 and KAB_BROADBAND.
     * Per-MRF splitting is true only for KAB, ABN_CNT and KAB_B2B_KI_DYN.
     */
    private boolean hoursSplittingSupported;
    private boolean auxQueryPerMrfSplittingSupported;
    private boolean auxQueryPerAffilateIdSplittingSupported;


    /**
     * Parts come last as varargs, so a constant may list none. Several kinds pass ContentType.NONE
     * as their single part, which gives a one-element list, not an empty one.
     */
    KqiConfigType(boolean predefined, boolean hoursSplittingSupported, boolean auxQueryPerMrfSplittingSupported,
                  boolean auxQueryPerAffilateIdSplittingSupported,
                  ProductType productType,
                  BiFunction<Collection<KqiProjectionBuildResult>, KqiProjectionBuildResult.Filter, Pair<Float, Pair<Long, Pair<Long, Long>>>> kqiReducingFunction,
                  boolean normPeriodInMainResult, ContentType... parts) {
        // Lists.newArrayList copies the varargs into a new mutable ArrayList, which getParts
        // returns directly.
        this.parts = Lists.newArrayList(parts);
        this.predefined = predefined;
        this.hoursSplittingSupported = hoursSplittingSupported;
        this.auxQueryPerMrfSplittingSupported = auxQueryPerMrfSplittingSupported;
        this.auxQueryPerAffilateIdSplittingSupported = auxQueryPerAffilateIdSplittingSupported;
        this.productType = productType;
        this.kqiReducingFunction = kqiReducingFunction;
        this.normPeriodInMainResult = normPeriodInMainResult;
    }

    public boolean isPredefined() {
        return predefined;
    }

    public boolean isNormPeriodInMainResult() {
        return normPeriodInMainResult;
    }

    public List<ContentType> getParts() {
        return parts;
    }

    public ProductType getProductType() {
        return productType;
    }

    public BiFunction<Collection<KqiProjectionBuildResult>, KqiProjectionBuildResult.Filter, Pair<Float, Pair<Long, Pair<Long, Long>>>>
    getKqiReducingFunction() {
        return kqiReducingFunction;
    }

    public boolean isHoursSplittingSupported() {
        return hoursSplittingSupported;
    }

    public boolean isAuxQueryPerMrfSplittingSupported() {
        return auxQueryPerMrfSplittingSupported;
    }

    public boolean isAuxQueryPerAffilateIdSplittingSupported() {
        return auxQueryPerAffilateIdSplittingSupported;
    }
}
