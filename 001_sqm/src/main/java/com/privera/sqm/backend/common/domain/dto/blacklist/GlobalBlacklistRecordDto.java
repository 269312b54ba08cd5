/*
 * Transfer form of a blacklist entry. It describes its target as a FilteringPredicate rather than
 * separate identifier fields, and flattens the author to name and login strings.
 */
package com.privera.sqm.backend.common.domain.dto.blacklist;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.privera.sqm.backend.common.domain.Platform;
import com.privera.sqm.backend.common.domain.dto.DomainIdDto;
import com.privera.sqm.backend.common.domain.policy.filtering.FilteringPredicate;

import java.time.ZonedDateTime;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Data
@NoArgsConstructor
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class GlobalBlacklistRecordDto extends DomainIdDto {
    private Platform platform;
    @JsonProperty("filtering_predicate") private FilteringPredicate filteringPredicate;
    private String reason;
    private String system;
    private String comment;
    /**
     * Kept as ZonedDateTime, so the zone travels through JSON, unlike the LocalDateTime fields of
     * the user DTOs.
     */
    @JsonProperty("start_date") private ZonedDateTime startDate;
    @JsonProperty("end_date") private ZonedDateTime endDate;
    @JsonProperty("author_name") private String authorName;
    @JsonProperty("author_login") private String authorLogin;
}
