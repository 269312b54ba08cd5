/*
 * Rebuilds a ReportConfig from a ReportConfigDto, the reverse of ReportConfigConverter. Scalar
 * fields are copied, string ids are parsed with Long.valueOf, the SqmId in mrfId is translated
 * back to its SdpMrfId text through MrfDict, and local times are read as UTC. Template, catalog
 * and notified users are rebuilt from ids alone, and authorName and the constructor flag are not
 * read.
 */
package com.privera.sqm.backend.common.conversation.converter.reports;

import com.privera.sqm.backend.common.conversation.service.ISqmConversionService;
import com.privera.sqm.backend.common.domain.User;
import com.privera.sqm.backend.common.domain.dto.reports.ReportConfigDto;
import com.privera.sqm.backend.common.domain.reports.Period;
import com.privera.sqm.backend.common.domain.reports.ReportCatalog;
import com.privera.sqm.backend.common.domain.reports.ReportConfig;
import com.privera.sqm.backend.common.domain.reports.TemplateReportType;
import com.privera.sqm.dictionary.MrfDict;

import java.time.ZoneId;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.core.convert.converter.Converter;
import org.springframework.stereotype.Component;

@Component
public class ReportConfigDtoConverter implements Converter<ReportConfigDto, ReportConfig> {

    private final ISqmConversionService conversionService;

    private final MrfDict mrfDict;

    public ReportConfigDtoConverter(ISqmConversionService conversionService, MrfDict mrfDict) {
        this.conversionService = conversionService;
        this.mrfDict = mrfDict;
    }

    @Override
    public ReportConfig convert(ReportConfigDto source) {
        ReportConfig target = new ReportConfig();

        if (source.getId() != null) {
            target.setId(Long.valueOf(source.getId()));
        }
        target.setName(source.getName());
        target.setType(source.getType());
        target.setComment(source.getComment());
        target.setPlatform(source.getPlatform());
        target.setDeleted(source.isDeleted());
        if (source.getMrfId() != null) {
            // This reverses the mrf mapping in ReportConfigConverter: mrfId is a SqmId key, and
            // the matching entry's SdpMrfId is stored as a string.
            target.setMrf(mrfDict.getMrfBySqmId().get(source.getMrfId()).getSdpMrfId().toString());
        }
        target.setPeriod(conversionService.convert(source.getPeriod(), Period.class));
        if (source.getLastTimeDone() != null) {
            // atZone(UTC) keeps the clock time, so a DTO value of 08:30 is stored as 08:30 UTC.
            target.setLastTimeDone(source.getLastTimeDone().atZone(ZoneId.of("UTC")));
        }
        if (source.getLockedTill() != null) {
            target.setLockedTill(source.getLockedTill().atZone(ZoneId.of("UTC")));
        }
        if (source.getTemplateId() != null) {
            Long templateId = Long.valueOf(source.getTemplateId());

            // The template is resolved by numeric id through
            // TemplateReportType.getTemplateTypeById; for example, "3" is parsed to 3L before the
            // lookup.
            target.setTemplate(TemplateReportType.getTemplateTypeById(templateId));
        }
        if (source.getNotifyUserIds() != null && !source.getNotifyUserIds().isEmpty()) {
            // Each user id becomes a User built from that id alone; collecting into a Set merges
            // duplicates only as far as User equality allows.
            Set<User> notifyUsers = source.getNotifyUserIds().stream()
                    .map(id -> new User(Long.valueOf(id)))
                    .collect(Collectors.toSet());
            target.setNotifyUsers(notifyUsers);
        }
        if (source.getCatalogId() != null) {
            // The catalog is a ReportCatalog holding only the parsed id, with no other catalog
            // fields filled in.
            ReportCatalog catalog = new ReportCatalog();
            catalog.setId(Long.valueOf(source.getCatalogId()));
            target.setCatalog(catalog);
        }

        return target;
    }
}
