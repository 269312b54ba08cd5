/*
 * Builds a KQI projection entity from its DTO, mirroring the entity-to-DTO mapping. The text id
 * and configuration id are parsed to numbers, and the creation time gets the UTC zone. The period
 * goes through the injected conversion service, the SQM MRF id is translated to the SDP one
 * through the MRF dictionary, and the location grouping set becomes an EnumSet. The platform is
 * filled from the current user rather than from the DTO, and the owning configuration is a
 * reference carrying only its id.
 */
package com.privera.sqm.backend.common.conversation.converter.kpi.kqi;

import com.privera.sqm.backend.common.conversation.service.ISqmConversionService;
import com.privera.sqm.backend.common.domain.dto.kpi.kqi.KqiProjectionDto;
import com.privera.sqm.backend.common.domain.kpi.kqi.KqiConfig;
import com.privera.sqm.backend.common.domain.kpi.kqi.KqiProjection;
import com.privera.sqm.backend.common.domain.kpi.kqi.PeriodKqi;
import com.privera.sqm.backend.common.domain.kpi.kqi.enums.LocationGroupingType;
import com.privera.sqm.dictionary.MrfDict;
import com.privera.sqm.service.util.UserUtilService;

import java.time.ZoneId;
import java.util.EnumSet;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.core.convert.converter.Converter;
import org.springframework.stereotype.Component;

@Component
public class KqiCalculationConfigDtoConverter implements Converter<KqiProjectionDto, KqiProjection> {

    private final ISqmConversionService conversionService;
    private final MrfDict mrfDict;
    private final UserUtilService userUtilService;

    public KqiCalculationConfigDtoConverter(ISqmConversionService conversionService, MrfDict mrfDict, UserUtilService userUtilService) {
        this.conversionService = conversionService;
        this.mrfDict = mrfDict;
        this.userUtilService = userUtilService;
    }

    @Override
    public KqiProjection convert(KqiProjectionDto source) {
        KqiProjection target = new KqiProjection();
        if (source.getId() != null) {
            // "15" gives 15L; non-numeric text throws NumberFormatException.
            target.setId(Long.valueOf(source.getId()));
        }
        target.setName(source.getName());
        target.setDisplayName(source.getDisplayName());
        // A null created time leaves the entity's time unset; otherwise the local time is read as
        // UTC, so 10:00 becomes 10:00Z.
        if (source.getCreated() != null) {
            target.setCreated(source.getCreated().atZone(ZoneId.of("UTC")));
        }
        target.setVersion(source.getVersion());
        target.setServiceType(source.getServiceType());
        // Delegated to whichever converter the conversion service holds for PeriodKqi.
        target.setPeriod(conversionService.convert(source.getPeriod(), PeriodKqi.class));
        target.setDateTimeGrouping(source.getDateTimeGrouping());
        // The DTO carries the SQM MRF id, the entity stores the SDP MRF id
        if (source.getMrf() != null && !source.getMrf().isEmpty()) {
            // Null or empty MRF text leaves the entity's MRF unset. Otherwise, e.g., "3" parses to
            // 3 and is looked up in the map keyed by SQM id, and that record's SDP id is stored as
            // text. An unknown id makes get return null, and the chained call then throws
            // NullPointerException.
            target.setMrf(mrfDict.getMrfBySqmId().get(Integer.parseInt(source.getMrf())).getSdpMrfId().toString());
        }
        target.setRf(source.getRf());
        target.setCgs(source.getCgs());
        // EnumSet.copyOf throws IllegalArgumentException for an empty collection that is not
        // itself an EnumSet, since it cannot tell the element type. The check therefore sends null
        // and empty input to EnumSet.noneOf, which gives an empty set, and copies the rest.
        target.setLocationGroupingTypeEnumSet(CollectionUtils.isNotEmpty(source.getLocationGroupingTypeSet()) ?
                EnumSet.copyOf(source.getLocationGroupingTypeSet()) : EnumSet.noneOf(LocationGroupingType.class));
        target.setLastMileTechnology(source.getLastMileTechnology());
        target.setLastMileTechnologyGrouping(source.getLastMileTechnologyGrouping());
        target.setLastInchTechnology(source.getLastInchTechnology());
        target.setLastInchTechnologyGrouping(source.getLastInchTechnologyGrouping());
        // The DTO's manufacturer and genre lists go into the entity's list setters.
        target.setManufactureList(source.getManufacturer());
        target.setManufactureGrouping(source.getManufactureGrouping());
        target.setEquipmentType(source.getEquipmentType());
        target.setEquipmentGrouping(source.getEquipmentGrouping());
        target.setAbonentGroup(source.getAbonentGroup());
        target.setAbonentGrouping(source.getAbonentGrouping());
        target.setContentType(source.getContentType());
        target.setContentGroupingType(source.getContentGroupingType());
        target.setCounty(source.getCounty());
        target.setCalculationLevelType(source.getCalculationLevelType());
        target.setGenreList(source.getGenre());
        target.setGenreGroupingType(source.getGenreGroupingType());
        target.setChannelGroupingType(source.getChannelGroupingType());
        target.setSegment(source.getSegment());
        target.setSegmentGroupingType(source.getSegmentGroupingType());
        target.setProbeName(source.getProbeName());
        target.setProbeNameGroupingType(source.getProbeNameGroupingType());
        target.setProbeBrasName(source.getProbeBrasName());
        target.setProbeBrasNameGroupingType(source.getProbeBrasNameGroupingType());
        target.setProbeSourceUrl(source.getProbeSourceUrl());
        target.setProbeSourceUrlGroupingType(source.getProbeSourceUrlGroupingType());
        target.setProbeSourceType(source.getProbeSourceType());
        target.setProbeSourceTypeGroupingType(source.getProbeSourceTypeGroupingType());
        target.setLinkLevelGroupingType(source.getLinkLevelGroupingType());
        target.setLinkLevel(source.getLinkLevel());
        target.setAccDeviceGroupingType(source.getAccDeviceGroupingType());
        target.setAggDeviceGroupingType(source.getAggDeviceGroupingType());
        target.setHidden(source.isHidden());
        target.setSubscriberType(source.getSubscriberType());
        target.setSubscriberTypeGroupingType(source.getSubscriberTypeGroupingType());
        target.setTvPlatformType(source.getTvPlatformType());
        target.setTvPlatformTypeGroupingType(source.getTvPlatformTypeGroupingType());
        // Taken from the current user, not the DTO, so the stored platform depends on the caller.
        target.setPlatform(userUtilService.getCurrentPlatform());
        // Only the id is set on a new configuration object. The configuration id is not
        // null-checked, and Long.valueOf throws NumberFormatException when it is null or
        // non-numeric.
        KqiConfig kqiConfig = new KqiConfig();
        kqiConfig.setId(Long.valueOf(source.getKqiConfigId()));
        target.setKqiConfig(kqiConfig);
        return target;
    }
}
