/*
 * Integration tests for blacklist storage against the running context. Records are saved through
 * the repositories, then the per-record and global caches are built and refreshed from them, and
 * DTO conversion and validation are checked. Each test makes its own rows, with a random nls or
 * login, and deletes them at the end, so the tests share one database without relying on each
 * other's data.
 */
package com.privera.sqm.blacklist;

import static org.assertj.core.api.Assertions.assertThat;

import com.privera.sqm.backend.common.conversation.service.ISqmConversionService;
import com.privera.sqm.backend.common.domain.DomainId;
import com.privera.sqm.backend.common.domain.Platform;
import com.privera.sqm.backend.common.domain.User;
import com.privera.sqm.backend.common.domain.blacklist.BlacklistRecord;
import com.privera.sqm.backend.common.domain.blacklist.GlobalBlacklistRecord;
import com.privera.sqm.backend.common.domain.dto.DomainIdDto;
import com.privera.sqm.backend.common.domain.dto.blacklist.BlacklistRecordDto;
import com.privera.sqm.backend.common.domain.dto.blacklist.BlacklistRecordIdDto;
import com.privera.sqm.backend.common.domain.dto.blacklist.GlobalBlacklistRecordDto;
import com.privera.sqm.backend.common.domain.policy.filtering.FilteringCondition;
import com.privera.sqm.backend.common.domain.policy.filtering.FilteringLogicalCondition;
import com.privera.sqm.backend.common.domain.policy.filtering.FilteringPredicate;
import com.privera.sqm.backend.common.repo.IUserRepository;
import com.privera.sqm.backend.common.repo.blacklist.IBlacklistRecordRepository;
import com.privera.sqm.backend.common.repo.blacklist.IGlobalBlacklistRecordRepository;
import com.privera.sqm.service.blacklist.BlacklistCache;
import com.privera.sqm.service.blacklist.BlacklistCacheConfig;
import com.privera.sqm.service.blacklist.GlobalBlacklistCache;
import com.privera.sqm.service.blacklist.GlobalBlacklistCacheConfig;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.UUID;

import javax.validation.Validator;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.util.ReflectionTestUtils;

@SpringBootTest
class BlacklistTest {

    /**
     * Fixed once for the class and cut to whole seconds, so every record built in a run is
     * measured against the same moment: starts lie two days before it and ends one day after or
     * before it.
     */
    private static final ZonedDateTime NOW = ZonedDateTime.now(ZoneOffset.UTC).truncatedTo(ChronoUnit.SECONDS);

    @Autowired private IBlacklistRecordRepository records;
    @Autowired private IGlobalBlacklistRecordRepository globalRecords;
    @Autowired private IUserRepository users;
    @Autowired private BlacklistCacheConfig cacheConfig;
    @Autowired private GlobalBlacklistCacheConfig globalCacheConfig;
    @Autowired private BlacklistCache cache;
    @Autowired private GlobalBlacklistCache globalCache;
    @Autowired private ISqmConversionService conversionService;
    @Autowired private Validator validator;

    @Test
    void j26_blacklistCaches() {
        // Two per-record rows, one running and one ended a day ago, and three global rows, current
        // B2C, current B2B and ended B2B, give each cache entries to keep and entries to leave
        // out.
        var current = records.save(record(NOW.plusDays(1), null));
        var expired = records.save(record(NOW.minusDays(1), null));
        var b2c = globalRecords.save(global(Platform.B2C, NOW.plusDays(1), null));
        var b2b = globalRecords.save(global(Platform.B2B, NOW.plusDays(1), null));
        var globalExpired = globalRecords.save(global(Platform.B2B, NOW.minusDays(1), null));
        // The caches are built only after all rows are saved, so the build sees every one of them.
        cacheConfig.buildCache();
        globalCacheConfig.buildCache();

        // The running record is cached with its fields, while the record that ended a day before
        // NOW is not loaded at all.
        assertThat(cache.get(current.getId()).getNls()).isEqualTo(current.getNls());
        assertThat(cache.contains(expired.getId())).isFalse();
        // The B2B lookup returns the running B2B record only: the B2C record differs by platform
        // and the ended B2B record by end date.
        assertThat(globalCache.getAllByPlatform(Platform.B2B)).extracting(DomainIdDto::getId)
            .contains(b2b.getId().toString()).doesNotContain(b2c.getId().toString(), globalExpired.getId().toString());
        // An id that is not a number, such as x, must give false from both caches rather than an
        // exception.
        assertThat(cache.contains(new DomainIdDto("x"))).isFalse();
        assertThat(globalCache.contains(new DomainIdDto("x"))).isFalse();

        // updateCache is expected to drop the entries whose rows were just deleted.
        records.delete(current);
        globalRecords.delete(b2b);
        cacheConfig.updateCache();
        globalCacheConfig.updateCache();
        assertThat(cache.contains(current.getId())).isFalse();
        assertThat(globalCache.contains(b2b.getId())).isFalse();

        // The test relies on get returning the cached instance itself, so moving its end date one
        // second into the past changes the cache's entry; the private evict method, called by
        // reflection, must then drop it.
        var ended = globalCache.get(b2c.getId());
        ended.setEndDate(NOW.minusSeconds(1));
        ReflectionTestUtils.invokeMethod(globalCache, "evict");
        assertThat(globalCache.contains(b2c.getId())).isFalse();

        // Removes the rows the steps above did not already delete.
        records.deleteAll(List.of(expired));
        globalRecords.deleteAll(List.of(b2c, globalExpired));
    }

    @Test
    void j27_blacklistRecords() {
        // A saved author with a unique login lets both record kinds reference a real user through
        // author_id, and lets the DTOs show its name and login.
        var author = new User();
        author.setLogin("blacklist-" + UUID.randomUUID());
        author.setPlatform(Platform.B2C);
        author.setFirstName("Ivan");
        author.setLastName("Petrov");
        author = users.save(author);
        // A one-condition filter, mrf equal to CENTER, is set after the first save and saved
        // again, so the update path must also persist the predicate through FilterConverter.
        var predicate = new FilteringPredicate(List.of(),
            new FilteringCondition("mrf", "CENTER", null, FilteringLogicalCondition.EQ), null);
        var record = records.save(record(NOW.plusDays(1), author));
        var global = globalRecords.save(global(Platform.B2B, NOW.plusDays(1), author));
        global.setFilteringPredicate(predicate);
        global = globalRecords.save(global);

        // findAllActive(NOW) must include the record whose end lies a day ahead.
        assertThat(records.findAllActive(NOW)).extracting(DomainId::getId).contains(record.getId());
        var stored = globalRecords.findById(global.getId()).orElseThrow();
        // Reloading by id goes through the TEXT column both ways, and the condition read back must
        // equal the one written.
        assertThat(stored.getFilteringPredicate().getCondition()).isEqualTo(predicate.getCondition());
        var dto = conversionService.convert(record, BlacklistRecordDto.class);
        var globalDto = conversionService.convert(stored, GlobalBlacklistRecordDto.class);
        // Both DTOs carry the author's first and last name joined by one space, and the author's
        // login.
        assertThat(List.of(dto.getAuthorName(), globalDto.getAuthorName())).containsOnly("Ivan Petrov");
        assertThat(List.of(dto.getAuthorLogin(), globalDto.getAuthorLogin())).containsOnly(author.getLogin());
        // Converting each DTO back must give an entity equal field by field to the stored one,
        // except author, which the DTOs carry only as name and login.
        assertThat(conversionService.convert(dto, BlacklistRecord.class))
            .usingRecursiveComparison().ignoringFields("author").isEqualTo(record);
        assertThat(conversionService.convert(globalDto, GlobalBlacklistRecord.class))
            .usingRecursiveComparison().ignoringFields("author").isEqualTo(stored);

        // The first constructor argument decides validity here: null gives exactly one violation,
        // 1234 gives none, with the affiliate id 50 the same in both.
        assertThat(validator.validate(new BlacklistRecordIdDto(null, null, null, "50"))).hasSize(1);
        assertThat(validator.validate(new BlacklistRecordIdDto("1234", null, null, "50"))).isEmpty();

        // The records go before the author because both reference the user row.
        records.delete(record);
        globalRecords.delete(global);
        users.delete(author);
    }

    @Test
    void j27_globalRecordById() {
        var global = globalRecords.save(global(Platform.B2C, NOW.plusDays(1), null));
        assertThat(globalRecords.getById(global.getId()).getReason()).isEqualTo("TEST");
        // This repository's getById is expected to return null for an id with no row, such as -1,
        // instead of throwing.
        assertThat(globalRecords.getById(-1L)).isNull();
        globalRecords.delete(global);
    }

    /**
     * Builds an unsaved record for affiliate 50 with a random nls, so repeated runs do not reuse
     * one, started two days before NOW and ending at the given date; author may be null.
     */
    private BlacklistRecord record(ZonedDateTime endDate, User author) {
        var record = new BlacklistRecord();
        record.setAffilateId("50");
        record.setNls(UUID.randomUUID().toString());
        record.setReason("VIP");
        record.setSystem("CRM");
        record.setStartDate(NOW.minusDays(2));
        record.setEndDate(endDate);
        record.setAuthor(author);
        return record;
    }

    /**
     * Builds an unsaved global record for the given platform with reason TEST, started two days
     * before NOW; no filtering predicate is set, so it stays null unless a test adds one.
     */
    private GlobalBlacklistRecord global(Platform platform, ZonedDateTime endDate, User author) {
        var record = new GlobalBlacklistRecord();
        record.setPlatform(platform);
        record.setReason("TEST");
        record.setSystem("SQM");
        record.setStartDate(NOW.minusDays(2));
        record.setEndDate(endDate);
        record.setAuthor(author);
        return record;
    }
}
