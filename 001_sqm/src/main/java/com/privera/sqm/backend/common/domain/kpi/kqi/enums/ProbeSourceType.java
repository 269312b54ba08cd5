/*
 * Probe source kinds WEB, ICMP and TCPPING, plus NONE.
 */
package com.privera.sqm.backend.common.domain.kpi.kqi.enums;

public enum ProbeSourceType {
    NONE, WEB, ICMP, TCPPING
}
