/*
 * Entity for sqm_history_log rows. Each row pairs a required source kind and action with a
 * timestamp, author, platform, and the old and new values as text.
 */
package com.privera.sqm.backend.common.domain;

import java.io.Serializable;
import java.time.ZonedDateTime;

import javax.persistence.Column;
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

/**
 * Record of a change made by a user
 */
@Entity
@Table(name = "sqm_history_log")
@Data
@NoArgsConstructor
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
public class HistoryLog extends DomainId implements Serializable {

    @Column(nullable = false)
    @Enumerated(EnumType.STRING)
    private LogSource subject;

    @Column(nullable = false)
    @Enumerated(EnumType.STRING)
    private LogAction action;

    @Column(name = "date_time")
    private ZonedDateTime dateTime;

    /**
     * Nullable join to the author user; authorLogin is stored in its own column beside it, so the
     * login does not depend on this join.
     */
    @ManyToOne
    @JoinColumn(name = "author_id")
    private User author;

    @Column(name = "author_login")
    private String authorLogin;

    @Enumerated(EnumType.STRING)
    private Platform platform;

    /**
     * TEXT columns, so the values are not capped at the default string column length of 255.
     */
    @Column(name = "new_value", columnDefinition = "TEXT")
    private String newValue;

    @Column(name = "old_value", columnDefinition = "TEXT")
    private String oldValue;

    /**
     * Stored by constant name in a non-null column, like action.
     */
    public enum LogSource {
        REPORT, REPORT_CATALOG, REPORT_CONFIG
    }

    public enum LogAction {
        CREATE, UPDATE, DELETE
    }
}
