/*
 * JPA entity for one generated report in sqm_report: its name, file path, the start and end times
 * of its creation, a state, and the ReportConfig it was produced from, which is hidden from JSON,
 * equality and toString.
 */
package com.privera.sqm.backend.common.domain.reports;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.privera.sqm.backend.common.domain.DomainId;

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

@Data
@NoArgsConstructor
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
@Entity
@Table(name = "sqm_report")
public class Report extends DomainId {

    private String name;

    @Column(name = "file_path")
    private String filePath;

    @Column(name = "create_start_time")
    private ZonedDateTime createStartTime;

    @Column(name = "create_end_time")
    private ZonedDateTime createEndTime;

    /**
     * Stored as the enum name, so renaming a StateType constant breaks rows that hold the old
     * name.
     */
    @Enumerated(EnumType.STRING)
    private StateType state;

    // Back-reference: ReportConfig.reports is mappedBy "config"
    @JsonIgnore
    @ToString.Exclude
    @EqualsAndHashCode.Exclude
    @ManyToOne
    @JoinColumn(name = "config_id")
    private ReportConfig config;

    public enum StateType {
        IN_PROGRESS, DONE, ERROR
    }
}
