/*
 * Embeddable schedule settings for a report: a required regularity stored by enum name, an auto
 * flag, and an optional start and end instant.
 */
package com.privera.sqm.backend.common.domain.reports;

import java.io.Serializable;
import java.time.ZonedDateTime;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;

import lombok.Data;

@Embeddable
@Data
public class Period implements Serializable {
    @Column(nullable = false)
    @Enumerated(EnumType.STRING)
    private RegularityType regularity;
    /**
     * This is a wrapper type, so it can hold null, but it starts as true for new instances.
     */
    private Boolean auto = true;
    @Column(name = "start_date")
    private ZonedDateTime startDate;
    @Column(name = "end_date")
    private ZonedDateTime endDate;

    public enum RegularityType {
        NONE, DAY, WEEK, MONTH, OTHER
    }
}
