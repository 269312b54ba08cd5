package com.privera.sqm.backend.common.domain.blacklist;

import com.privera.sqm.backend.common.domain.DomainId;
import com.privera.sqm.backend.common.domain.Platform;
import com.privera.sqm.backend.common.domain.User;
import com.privera.sqm.backend.common.domain.policy.filtering.FilterConverter;
import com.privera.sqm.backend.common.domain.policy.filtering.FilteringPredicate;

import java.io.Serializable;
import java.time.ZonedDateTime;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Data
@NoArgsConstructor
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@Entity
@Table(name = "sqm_global_blacklist_record")
public class GlobalBlacklistRecord extends DomainId implements Serializable {

    @Enumerated(EnumType.STRING)
    private Platform platform;

    @Column(name = "filtering_predicate")
    @Convert(converter = FilterConverter.class)
    private FilteringPredicate filteringPredicate;

    private String reason;

    private String system;

    private String comment;

    private ZonedDateTime startDate;

    private ZonedDateTime endDate;

    @ManyToOne
    @JoinColumn(name = "author_id")
    private User author;
}
