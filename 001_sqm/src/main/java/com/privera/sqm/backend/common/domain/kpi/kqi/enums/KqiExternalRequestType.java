/*
 * External KQI request kinds: KAB, KAB2 and KAB_BROADBAND, each paired with a _DYN counterpart.
 */
package com.privera.sqm.backend.common.domain.kpi.kqi.enums;

public enum KqiExternalRequestType {
     KAB,
     KAB2,
     KAB_BROADBAND,
     KAB_DYN,
     KAB2_DYN,
     KAB_BROADBAND_DYN;
}
