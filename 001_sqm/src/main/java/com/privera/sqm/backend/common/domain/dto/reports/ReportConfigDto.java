/*
 * Carries a report configuration between layers and through JSON, with snake_case keys for several
 * fields and ISO date-time formatting for both timestamps. Lombok builds accessors, equality and
 * the string form from these fields plus the parent's.
 */
package com.privera.sqm.backend.common.domain.dto.reports;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.privera.sqm.backend.common.domain.Platform;
import com.privera.sqm.backend.common.domain.dto.DomainIdDto;
import com.privera.sqm.backend.common.domain.reports.ReportConfig;

import java.time.LocalDateTime;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * Equality and hash codes include the parent's result as well as this class's fields.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class ReportConfigDto extends DomainIdDto {
    private static final long serialVersionUID = 1L;
    private String name;
    private ReportConfig.ConfigType type;
    private String comment;
    /**
     * Appears in JSON under the key mrf, not mrfId.
     */
    @JsonProperty("mrf")
    private Integer mrfId;
    private boolean deleted;
    private PeriodDto period;
    /**
     * DateTimeFormat sets the ISO date-time form Spring uses when binding this value from text.
     */
    @JsonProperty("last_time_done")
    @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME)
    private LocalDateTime lastTimeDone;
    @JsonProperty("locked_till")
    @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME)
    private LocalDateTime lockedTill;
    @JsonProperty("template_id")
    private String templateId;
    @JsonProperty("author_name")
    private String authorName;
    @JsonProperty("notify_users")
    private List<String> notifyUserIds;
    private Platform platform;
    /**
     * Lombok names this boolean's getter isConstructor.
     */
    private boolean constructor;
    @JsonProperty("catalog_id")
    private String catalogId;

    // Copies every field except the deleted flag.
    public ReportConfigDto(ReportConfigDto reportConfig) {
        // The parent's copy constructor handles the inherited fields first.
        super(reportConfig);
        this.name = reportConfig.getName();
        this.type = reportConfig.getType();
        this.comment = reportConfig.getComment();
        this.mrfId = reportConfig.getMrfId();
        // The period and notifyUserIds objects are assigned by reference, so the copy and its
        // source share them.
        this.period = reportConfig.getPeriod();
        this.lastTimeDone = reportConfig.getLastTimeDone();
        this.lockedTill = reportConfig.getLockedTill();
        this.templateId = reportConfig.getTemplateId();
        this.authorName = reportConfig.getAuthorName();
        this.notifyUserIds = reportConfig.getNotifyUserIds();
        this.platform = reportConfig.getPlatform();
        this.catalogId = reportConfig.getCatalogId();
        this.constructor = reportConfig.isConstructor();
    }
}
