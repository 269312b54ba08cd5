/*
 * Maps one row of sqm_historical_data, holding IPTV aggregates for a region and technology:
 * set-top-box error percentages, video decode errors, active and failing set-top-box counts, and
 * the count and durations of accidents, each as an average, maximum or sum. Each row points to a
 * HistoricalDataIptvCollector, which holds the list of rows and cascades saves and deletes to
 * them.
 */
package com.privera.sqm.backend.common.domain.reports.iptv;

import com.privera.sqm.backend.common.domain.DomainId;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * Equality and hashing cover DomainId's fields and every field here, collector included; the
 * collector leaves its row list out of its own, so the two never recurse into each other.
 */
@Data
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
@Entity
@Table(name = "sqm_historical_data")
@Deprecated
public class HistoricalDataIptv extends DomainId {

    @Column(name = "region_id", columnDefinition = "INT8")
    private Integer regionId;
    private String technology;

    @Column(name = "percent_stb_err_avg")
    private Double percentStbErrorAvg;

    @Column(name = "percent_stb_err_max")
    private Double percentStbErrorMax;

    @Column(name = "video_dec_err_avg")
    private Double videoDecodeErrorAvg;

    @Column(name = "video_dec_err_max", columnDefinition = "INT8")
    private Integer videoDecodeErrorMax;

    @Column(name = "active_stb_avg")
    private Double activeStbAvg;

    @Column(name = "active_stb_max", columnDefinition = "INT8")
    private Integer activeStbMax;

    @Column(name = "stb_err_avg")
    private Double stbErrorAvg;

    @Column(name = "stb_err_max", columnDefinition = "INT8")
    private Integer stbErrorMax;

    @Column(name = "number_of_accidents", columnDefinition = "INT8")
    private Integer numberOfAccidents;

    @Column(name = "duration_of_accidents_sum", columnDefinition = "INT8")
    private Integer durationOfAccidentsSum;

    @Column(name = "duration_of_accidents_max", columnDefinition = "INT8")
    private Integer durationOfAccidentsMax;

    @Column(name = "duration_of_accidents_avg", columnDefinition = "INT8")
    private Integer durationOfAccidentsAvg;

    /**
     * This side holds the join column; REMOVE is not cascaded, so deleting a row leaves its
     * collector.
     */
    @ManyToOne(cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH})
    private HistoricalDataIptvCollector collector;
}
