/*
 * Maps a KQI projection entity to its DTO. Most of the many filter and grouping fields are copied
 * one to one. The period goes through the injected conversion service, the creation time loses its
 * zone, the MRF id is translated through the MRF dictionary, and the owning configuration is
 * reduced to its id. The creation time and the owning configuration are read without null checks,
 * so both must be present on the source.
 */
package com.privera.sqm.backend.common.conversation.converter.kpi.kqi;

import com.privera.sqm.backend.common.conversation.service.ISqmConversionService;
import com.privera.sqm.backend.common.domain.dto.kpi.kqi.KqiProjectionDto;
import com.privera.sqm.backend.common.domain.dto.kpi.kqi.PeriodKqiDto;
import com.privera.sqm.backend.common.domain.kpi.kqi.KqiProjection;
import com.privera.sqm.dictionary.MrfDict;

import org.springframework.core.convert.converter.Converter;
import org.springframework.stereotype.Component;

@Component
public class KqiCalculationConfigConverter implements Converter<KqiProjection, KqiProjectionDto> {

    private final ISqmConversionService conversionService;
    private final MrfDict mrfDict;

    public KqiCalculationConfigConverter(ISqmConversionService conversionService, MrfDict mrfDict) {
        this.conversionService = conversionService;
        this.mrfDict = mrfDict;
    }

    @Override
    public KqiProjectionDto convert(KqiProjection source) {
        KqiProjectionDto target = new KqiProjectionDto();
        if (source.getId() != null) {
            target.setId(String.valueOf(source.getId()));
        }
        target.setName(source.getName());
        target.setDisplayName(source.getDisplayName());
        target.setVersion(source.getVersion());
        // toLocalDateTime keeps the wall-clock date and time and drops the zone; the reverse
        // converter reattaches UTC.
        target.setCreated(source.getCreated().toLocalDateTime());
        target.setServiceType(source.getServiceType());
        // The period is delegated to whichever converter the conversion service holds for
        // PeriodKqiDto.
        target.setPeriod(conversionService.convert(source.getPeriod(), PeriodKqiDto.class));
        target.setDateTimeGrouping(source.getDateTimeGrouping());
        // The entity stores the SDP MRF id, the DTO exposes the SQM id
        if (source.getMrf() != null && !source.getMrf().isEmpty()) {
           // A null or empty MRF leaves the DTO's MRF unset. Otherwise the text is parsed as an
           // int, e.g. "5" gives 5, and looked up in the map keyed by SDP MRF id; that record's
           // SQM id is written back as text. Non-numeric text throws NumberFormatException, and an
           // id missing from the map makes get return null, so the chained call throws
           // NullPointerException.
           target.setMrf(mrfDict.getMrfBySdpMrfId().get(Integer.parseInt(source.getMrf())).getSqmId().toString());
        }
        target.setRf(source.getRf());
        // The location grouping set is passed as it is; the reverse converter is the one that
        // copies it into an EnumSet.
        target.setLocationGroupingTypeSet(source.getLocationGroupingTypeEnumSet());
        target.setLastMileTechnology(source.getLastMileTechnology());
        target.setLastMileTechnologyGrouping(source.getLastMileTechnologyGrouping());
        target.setLastInchTechnology(source.getLastInchTechnology());
        target.setLastInchTechnologyGrouping(source.getLastInchTechnologyGrouping());
        // Manufacturer and genre come from the entity's string-list getters, matching the list
        // setters used in the reverse direction.
        target.setManufacturer(source.getManufactureStringList());
        target.setManufactureGrouping(source.getManufactureGrouping());
        target.setEquipmentType(source.getEquipmentType());
        target.setEquipmentGrouping(source.getEquipmentGrouping());
        target.setAbonentGroup(source.getAbonentGroup());
        target.setAbonentGrouping(source.getAbonentGrouping());
        // Only the owning configuration's id is exported, as text; a projection without a
        // configuration fails here with NullPointerException.
        target.setKqiConfigId(String.valueOf(source.getKqiConfig().getId()));
        target.setContentType(source.getContentType());
        target.setContentGroupingType(source.getContentGroupingType());
        target.setCounty(source.getCounty());
        target.setCalculationLevelType(source.getCalculationLevelType());
        target.setGenre(source.getGenreStringList());
        target.setGenreGroupingType(source.getGenreGroupingType());
        target.setChannelGroupingType(source.getChannelGroupingType());
        target.setSegment(source.getSegment());
        target.setSegmentGroupingType(source.getSegmentGroupingType());
        target.setCgs(source.getCgs());
        target.setProbeName(source.getProbeName());
        target.setProbeNameGroupingType(source.getProbeNameGroupingType());
        target.setProbeBrasName(source.getProbeBrasName());
        target.setProbeBrasNameGroupingType(source.getProbeBrasNameGroupingType());
        target.setProbeSourceUrl(source.getProbeSourceUrl());
        target.setProbeSourceUrlGroupingType(source.getProbeSourceUrlGroupingType());
        target.setProbeSourceType(source.getProbeSourceType());
        target.setProbeSourceTypeGroupingType(source.getProbeSourceTypeGroupingType());
        target.setLinkLevel(source.getLinkLevel());
        target.setLinkLevelGroupingType(source.getLinkLevelGroupingType());
        target.setAccDeviceGroupingType(source.getAccDeviceGroupingType());
        target.setAggDeviceGroupingType(source.getAggDeviceGroupingType());
        target.setHidden(source.isHidden());
        target.setSubscriberType(source.getSubscriberType());
        target.setSubscriberTypeGroupingType(source.getSubscriberTypeGroupingType());
        target.setTvPlatformType(source.getTvPlatformType());
        target.setTvPlatformTypeGroupingType(source.getTvPlatformTypeGroupingType());
        return target;
    }
}
