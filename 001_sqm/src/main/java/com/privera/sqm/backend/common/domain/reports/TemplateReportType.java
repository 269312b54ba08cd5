/*
 * Fixed catalog of report templates. Each entry carries a numeric id, an optional TemplateType, a
 * ReportType, a constructor flag and the platforms it supports. The static helpers scan values()
 * in declaration order to resolve an id, to group templates by TemplateType, or to split a
 * platform's templates into constructor and non-constructor ones.
 */
package com.privera.sqm.backend.common.domain.reports;

import com.privera.sqm.backend.common.domain.Platform;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public enum TemplateReportType {
    SDP_REPORT(7L, TemplateType.OPERATIVE, ReportType.METRICS,
            false, Collections.singletonList(Platform.B2C)),
    ACCIDENT_REPORT(8L, TemplateType.OPERATIVE, ReportType.ACCIDENTS,
            false, Collections.singletonList(Platform.B2C)),
    DEGRADATION_QUALITY(9L, TemplateType.OPERATIVE, ReportType.ACCIDENTS,
            false, Collections.singletonList(Platform.B2C)),
    KGS_BY_CHANNEL(12L, TemplateType.OPERATIVE, ReportType.KQI,
            false, Collections.singletonList(Platform.B2C)),
    KAB_FOR_ACCESS(13L, TemplateType.OPERATIVE, ReportType.KQI,
            false, Collections.singletonList(Platform.B2C)),
    KAB_FOR_AGGREGATION(14L, TemplateType.OPERATIVE, ReportType.KQI,
            false, Collections.singletonList(Platform.B2C)),
    REPORT_IPTV(10L, TemplateType.STATISTIC, ReportType.KQI,
            false, Collections.singletonList(Platform.B2C)),
    REPORT_OTT(11L, TemplateType.STATISTIC, ReportType.KQI,
            false, Collections.singletonList(Platform.B2C)),
    /**
     * Constructor entries have no TemplateType and use ReportType NONE, so getTemplateReportByType
     * never returns them.
     */
    DQ_CONSTRUCTOR(15L, null, ReportType.NONE,
            true, Collections.singletonList(Platform.B2C)),
    IPTV_CONSTRUCTOR(16L, null, ReportType.NONE,
            true, Collections.singletonList(Platform.B2C)),
    BROADBAND_CONSTRUCTOR(17L, null, ReportType.NONE,
            true, Arrays.asList(Platform.B2C, Platform.B2B)),
    VPN_CONSTRUCTOR(18L, null, ReportType.NONE,
            true, Collections.singletonList(Platform.B2B)),
    SQL_CONSTRUCTOR(19L, null, ReportType.NONE,
            true, Arrays.asList(Platform.B2C, Platform.B2B));


    private Long id;
    private TemplateType type;
    private ReportType reportType;
    private boolean constructor;
    private List<Platform> platforms;

    TemplateReportType(Long id, TemplateType type, ReportType reportType, boolean constructor, List<Platform> platforms) {
        this.id = id;
        this.type = type;
        this.reportType = reportType;
        this.constructor = constructor;
        this.platforms = platforms;
    }

    /**
     * Linear scan comparing with equals. For example, 12L resolves to KGS_BY_CHANNEL. An unknown
     * id or a null argument returns null, since equals(null) is false for every entry.
     */
    public static TemplateReportType getTemplateTypeById(Long templateId) {
        for (TemplateReportType value : values()) {
            if (value.getId().equals(templateId)) return value;
        }
        return null;
    }

    /**
     * The null check skips the constructor entries. OPERATIVE yields the six entries from
     * SDP_REPORT to KAB_FOR_AGGREGATION in declaration order. A null argument yields an empty
     * list.
     */
    public static List<TemplateReportType> getTemplateReportByType(TemplateType type) {
        List<TemplateReportType> types = new ArrayList<>();
        for (TemplateReportType value : values()) {
            if (value.getType() != null && value.getType().equals(type)) types.add(value);
        }
        return types;
    }

    /**
     * For B2B this gives BROADBAND_CONSTRUCTOR, VPN_CONSTRUCTOR and SQL_CONSTRUCTOR; for B2C it
     * gives every constructor except VPN_CONSTRUCTOR.
     */
    public static List<TemplateReportType> getTypesOnlyConstructor(Platform platform) {
        return Stream.of(values()).filter(TemplateReportType::isConstructor).filter(type -> type.getPlatforms().contains(platform)).collect(Collectors.toList());
    }

    /**
     * Every non-constructor entry lists only B2C, so B2B yields an empty list.
     */
    public static List<TemplateReportType> getTypesExcludeConstructor(Platform platform) {
        return Stream.of(values()).filter(type -> !type.isConstructor()).filter(type -> type.getPlatforms().contains(platform)).collect(Collectors.toList());
    }

    public Long getId() {
        return id;
    }

    public TemplateType getType() {
        return type;
    }

    public ReportType getReportType() {
        return reportType;
    }

    public boolean isConstructor() {
        return constructor;
    }

    /**
     * Returns the constant's own list. Lists from singletonList reject every change, and those
     * from Arrays.asList reject any change in size.
     */
    public List<Platform> getPlatforms() {
        return platforms;
    }

    public enum ReportType {
        ACCIDENTS, METRICS, KQI, NONE
    }


}
