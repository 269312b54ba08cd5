/*
 * Maps a ReportConfig to a ReportConfigDto. Scalar fields are copied, and the ids of the config,
 * template, catalog and notified users become strings. The stored mrf value is translated through
 * MrfDict into its SqmId, and the period goes through the injected ISqmConversionService. Other
 * related objects are reduced to ids or, for the author, to a display name.
 */
package com.privera.sqm.backend.common.conversation.converter.reports;

import com.privera.sqm.backend.common.conversation.service.ISqmConversionService;
import com.privera.sqm.backend.common.domain.dto.reports.PeriodDto;
import com.privera.sqm.backend.common.domain.dto.reports.ReportConfigDto;
import com.privera.sqm.backend.common.domain.reports.ReportConfig;
import com.privera.sqm.dictionary.MrfDict;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.core.convert.converter.Converter;
import org.springframework.stereotype.Component;

@Component
public class ReportConfigConverter implements Converter<ReportConfig, ReportConfigDto> {

    private final ISqmConversionService conversionService;

    private final MrfDict mrfDict;

    public ReportConfigConverter(ISqmConversionService conversionService, MrfDict mrfDict) {
        this.conversionService = conversionService;
        this.mrfDict = mrfDict;
    }

    @Override
    public ReportConfigDto convert(ReportConfig source) {
        ReportConfigDto target = new ReportConfigDto();

        if (source.getId() != null) {
            target.setId(String.valueOf(source.getId()));
        }
        target.setName(source.getName());
        target.setType(source.getType());
        target.setComment(source.getComment());
        target.setPlatform(source.getPlatform());
        target.setDeleted(source.isDeleted());
        if (source.getMrf() != null && !source.getMrf().isEmpty()) {
            // mrf holds an SdpMrfId as text. It is parsed with Integer.parseInt, which throws
            // NumberFormatException if it is not numeric, then looked up in getMrfBySdpMrfId, and
            // the entry's SqmId is written. A null or empty mrf leaves mrfId unset.
            target.setMrfId(mrfDict.getMrfBySdpMrfId().get(Integer.parseInt(source.getMrf())).getSqmId());
        }
        target.setPeriod(conversionService.convert(source.getPeriod(), PeriodDto.class));
        if (source.getLastTimeDone() != null) {
            target.setLastTimeDone(source.getLastTimeDone().toLocalDateTime());
        }
        if (source.getLockedTill() != null) {
            target.setLockedTill(source.getLockedTill().toLocalDateTime());
        }
        if (source.getTemplate() != null) {
            target.setTemplateId(String.valueOf(source.getTemplate().getId()));
        }
        if (source.getAuthor() != null) {
            // The author becomes the first and last name joined by one space; a null name part
            // prints as "null" through String.format.
            target.setAuthorName(String.format(
                    "%s %s", source.getAuthor().getFirstName(), source.getAuthor().getLastName()));
        }
        if (source.getNotifyUsers() != null && !source.getNotifyUsers().isEmpty()) {
            List<String> userIds = source.getNotifyUsers().stream()
                    .map((user) -> String.valueOf(user.getId()))
                    .collect(Collectors.toList());
            target.setNotifyUserIds(userIds);
        }
        if (source.getCatalog() != null) {
            target.setCatalogId(String.valueOf(source.getCatalog().getId()));
        }
        // The constructor flag comes from the template, so it is set only when a template is
        // present, and ReportConfigDtoConverter does not read it back.
        if (source.getTemplate() != null) {
            target.setConstructor(source.getTemplate().isConstructor());
        }

        return target;
    }
}
