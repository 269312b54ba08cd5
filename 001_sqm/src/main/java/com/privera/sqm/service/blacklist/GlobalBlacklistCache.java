/*
 * In-memory store of global blacklist record DTOs keyed by numeric id, held in a ConcurrentHashMap
 * so scheduled refreshes and readers can work on it at the same time. DomainIdDto ids are parsed
 * to Long for lookup and insert, and an id that does not parse counts as absent instead of
 * throwing. putAll replaces the contents with a new record set, while evict drops entries whose
 * end date has passed.
 */
package com.privera.sqm.service.blacklist;

import com.privera.sqm.backend.common.domain.Platform;
import com.privera.sqm.backend.common.domain.blacklist.GlobalBlacklistRecord;
import com.privera.sqm.backend.common.domain.dto.DomainIdDto;
import com.privera.sqm.backend.common.domain.dto.blacklist.GlobalBlacklistRecordDto;

import java.time.Instant;
import java.time.ZoneId;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import org.springframework.context.annotation.Profile;
import org.springframework.stereotype.Component;

@Component
@Profile("blacklist")
public class GlobalBlacklistCache {

    private final Map<Long, GlobalBlacklistRecordDto> cache;

    public GlobalBlacklistCache() {
        this.cache = new ConcurrentHashMap<>();
    }

    public GlobalBlacklistRecordDto get(Long key) {
        return cache.get(key);
    }

    /**
     * A non-numeric id such as "abc" makes Long.valueOf throw, which is reported as a miss by
     * returning null.
     */
    public GlobalBlacklistRecordDto get(DomainIdDto id) {
        try {
            final var key = Long.valueOf(id.getId());
            return cache.get(key);
        } catch (NumberFormatException e) { return null; }
    }

    /**
     * Scans every cached value, so the cost grows with cache size.
     */
    public List<GlobalBlacklistRecordDto> getAllByPlatform(Platform platform) {
        return cache.values().stream()
            .filter(e -> e.getPlatform().equals(platform))
            .collect(Collectors.toList());
    }

    public boolean contains(Long key) {
        return cache.containsKey(key);
    }

    public boolean contains(DomainIdDto id) {
        try {
            final var key = Long.valueOf(id.getId());
            return Objects.nonNull(get(key));
        } catch (NumberFormatException e) { return false; }
    }

    /**
     * Returns the stored record, or null when the record is null or its id is not numeric, so null
     * means nothing was cached.
     */
    public GlobalBlacklistRecordDto put(GlobalBlacklistRecordDto record) {
        if (Objects.nonNull(record)) {
            try {
                final var key = Long.valueOf(record.getId());
                cache.put(key, record);
                return record;
            } catch (NumberFormatException e) { return null; }
        }
        else {
            return null;
        }
    }

    /**
     * New records are inserted first and stale ones pruned afterwards, so readers never see an
     * empty cache in the middle of a refresh.
     */
    void putAll (Collection<GlobalBlacklistRecordDto> records) {
        records.forEach(this::put);
        // The set holds the DTOs' own id values, and each cached entry is kept only if its
        // record's getId appears among them.
        var newIds = records.stream()
            .map(DomainIdDto::getId)
            .collect(Collectors.toSet());
        // drop cached entries that are not in the new set of records
        cache.entrySet().removeIf(v -> !newIds.contains(v.getValue().getId()));
    }


    public void remove (GlobalBlacklistRecord record) {
        cache.remove(record.getId());
    }

    void evict() {
        var now = Instant.now().atZone(ZoneId.of("UTC"));
        // Only entries ending strictly before the current UTC time are removed; one ending exactly
        // now stays.
        cache.entrySet().removeIf(v -> v.getValue().getEndDate().isBefore(now));
    }
}
