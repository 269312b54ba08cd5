/*
 * Describes how often a KQI period repeats, plus its optional start and end, as columns embedded
 * in an owning JPA entity; RegularityType converts a count of periods into seconds.
 */
package com.privera.sqm.backend.common.domain.kpi.kqi;

import java.io.Serializable;
import java.time.ZonedDateTime;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Embeddable
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class PeriodKqi implements Serializable {
    private static final long SEC_IN_HOUR = 3600;

    /**
     * Stored as the constant's name rather than its ordinal, so reordering the constants does not
     * change saved rows.
     */
    @Column(nullable = false)
    @Enumerated(EnumType.STRING)
    private RegularityType regularity;
    @Builder.Default
    private Boolean auto = true;
    @Column(name = "start_date")
    private ZonedDateTime startDate;
    @Column(name = "end_date")
    private ZonedDateTime endDate;

    public enum RegularityType {

        DAY, HOUR, WEEK, OTHER, MONTH;

        /**
         * Multiplies in long arithmetic, so a large limit does not overflow int. For example, DAY
         * with limit 2 gives 24*3600*2 = 172800 seconds, WEEK with limit 1 gives 604800, and OTHER
         * gives 0.
         */
        public long getOffsetSec(int limit){
            switch (this){
                case HOUR:
                    return SEC_IN_HOUR*limit;
                case DAY:
                    return 24*SEC_IN_HOUR*limit;
                case WEEK:
                    return 24*7*SEC_IN_HOUR*limit;
                case MONTH:
                    //todo implement correct interval calculation;
                case OTHER:
                default:
                    return 0;
            }
        }

    }

}
