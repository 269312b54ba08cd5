/*
 * Keeps the blacklist cache filled from the repository while the blacklist profile is active.
 * buildCache loads the records whose end date is later than the current UTC instant, converts them
 * to BlacklistRecordDto and hands the whole batch to the cache's putAll. It runs once when the
 * application is ready and again on a cron schedule through updateCache. Each run is timed with
 * Micrometer.
 */
package com.privera.sqm.service.blacklist;

import com.privera.sqm.backend.common.conversation.service.ISqmConversionService;
import com.privera.sqm.backend.common.domain.dto.blacklist.BlacklistRecordDto;
import com.privera.sqm.backend.common.repo.blacklist.IBlacklistRecordRepository;

import io.micrometer.core.annotation.Timed;

import java.time.Instant;
import java.time.ZoneId;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.context.annotation.Profile;
import org.springframework.context.event.EventListener;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;

@Service
@Profile("blacklist")
public class BlacklistCacheConfig {

    private static final Logger log = LoggerFactory.getLogger(BlacklistCacheConfig.class);

    private BlacklistCache cache;
    private IBlacklistRecordRepository recordRepository;
    private ISqmConversionService conversionService;

    public BlacklistCacheConfig(BlacklistCache cache, IBlacklistRecordRepository recordRepository,
        ISqmConversionService conversionService) {
        this.cache = cache;
        this.recordRepository = recordRepository;
        this.conversionService = conversionService;
    }

    @EventListener(ApplicationReadyEvent.class)
    @Timed
    public void buildCache () {
        var startTime = System.currentTimeMillis();
        // The strict greater-than comparison against now means a record ending exactly at this
        // instant is already left out.
        var records = recordRepository.findByEndDateGreaterThan(Instant.now().atZone(ZoneId.of("UTC")));
        cache.putAll(conversionService.convert(records, BlacklistRecordDto.class));
        var endTime = System.currentTimeMillis();
        // The logged count is the raw repository result size, measured before conversion.
        if (log.isDebugEnabled()) {
            log.debug("BLACKLIST: {} records are cached, {} ms", records.size(), (endTime - startTime));
        }
    }

    @Scheduled(cron = "${cache.blacklist.schedule.update:0 */5 * * * *}")
    @Timed
    public void updateCache () {
        buildCache();
    }
}
