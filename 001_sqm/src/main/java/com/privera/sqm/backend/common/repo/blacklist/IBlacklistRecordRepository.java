/*
 * Spring Data JPA repository for BlacklistRecord that selects records by their start and end
 * dates.
 */
package com.privera.sqm.backend.common.repo.blacklist;

import com.privera.sqm.backend.common.domain.blacklist.BlacklistRecord;

import java.time.ZonedDateTime;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface IBlacklistRecordRepository extends JpaRepository<BlacklistRecord, Long> {

    /**
     * The comparison is strict, so a record whose endDate equals the argument is excluded.
     */
    List<BlacklistRecord> findByEndDateGreaterThan(final ZonedDateTime endDate);

    /**
     * Both bounds are inclusive, so a record that starts or ends exactly at date counts as active.
     */
    @Query("FROM BlacklistRecord br WHERE br.startDate <= :date AND br.endDate >= :date")
    List<BlacklistRecord> findAllActive(@Param(value = "date") final ZonedDateTime date);
}
