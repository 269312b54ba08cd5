/*
 * Maps sqm_historical_data_collector, grouping the HistoricalDataIptv rows gathered for one report
 * configuration over a start-to-end period. The rows' collector field owns the link, so a row
 * added to historicalData is stored against this collector only if that field is set too. With
 * CascadeType.ALL, saving or deleting a collector saves or deletes its rows, and eager fetching
 * loads them with it.
 */
package com.privera.sqm.backend.common.domain.reports.iptv;

import com.privera.sqm.backend.common.domain.DomainId;
import com.privera.sqm.backend.common.domain.reports.ReportConfig;

import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Table;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
@Entity
@Table(name = "sqm_historical_data_collector")
@Deprecated
public class HistoricalDataIptvCollector extends DomainId {

    @Column(name = "start_period", nullable = false)
    private ZonedDateTime startPeriod;

    @Column(name = "end_period", nullable = false)
    private ZonedDateTime endPeriod;

    /**
     * Must be set before saving; deleting the collector leaves the config in place, since REMOVE
     * is not cascaded.
     */
    @OneToOne(cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH})
    @JoinColumn(name = "report_config_id", nullable = false)
    private ReportConfig reportConfig;

    // Kept out of toString/equals/hashCode: each entry refers back to this collector
    @ToString.Exclude
    @EqualsAndHashCode.Exclude
    @OneToMany(mappedBy = "collector", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private List<HistoricalDataIptv> historicalData = new ArrayList<>();
}
