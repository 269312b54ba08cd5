/*
 * Dashboard row for one platform and content type, with total and Ki counts in gpon, fttb, xdsl,
 * other and stb columns beside the inherited totals.
 */
package com.privera.sqm.backend.common.domain.dto.dashboard;

import com.privera.sqm.backend.common.domain.kpi.kqi.enums.ContentType;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * Lombok builds equals and hashCode from these fields plus the superclass result.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@AllArgsConstructor
@NoArgsConstructor
public class DashboardContentTypeRowDto extends DashboardBaseDto {
    private Long gponTotal;
    private Long fttbTotal;
    private Long xdslTotal;
    private Long otherTotal;

    private Long gponKi;
    private Long fttbKi;
    private Long xdslKi;
    private Long otherKi;

    private Long stbTotal;
    private Long stbKi;

    private String platform;

    private ContentType service;
}
