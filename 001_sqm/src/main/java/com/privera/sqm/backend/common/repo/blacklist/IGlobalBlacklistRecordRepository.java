/*
 * Paging-capable Spring Data repository for GlobalBlacklistRecord, with lookups by end date, by
 * platform and by id.
 */
package com.privera.sqm.backend.common.repo.blacklist;

import com.privera.sqm.backend.common.domain.Platform;
import com.privera.sqm.backend.common.domain.blacklist.GlobalBlacklistRecord;

import java.time.ZonedDateTime;
import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.PagingAndSortingRepository;
import org.springframework.data.repository.query.Param;

public interface IGlobalBlacklistRecordRepository extends PagingAndSortingRepository<GlobalBlacklistRecord, Long> {

    /**
     * The comparison is strict, so a record ending exactly at endDate is left out.
     */
    List<GlobalBlacklistRecord> findByEndDateGreaterThan(final ZonedDateTime endDate);

    /**
     * Uses the same strict endDate test as above, limited to one platform; the Pageable sets page
     * index, size and sort, and the returned Page also carries the total match count.
     */
    @Query("select list from GlobalBlacklistRecord list where list.platform=:platform and list.endDate > :endDate")
    Page<GlobalBlacklistRecord> getAllByPlatform(final Pageable pageable,
                                                 @Param(value = "platform") final Platform platform,
                                                 @Param(value = "endDate") final ZonedDateTime currentDate);

    /**
     * As a single-entity query result, this returns null when no record has the id.
     */
    @Query("select list from GlobalBlacklistRecord list where list.id = :id")
    GlobalBlacklistRecord getById(final Long id);
}
