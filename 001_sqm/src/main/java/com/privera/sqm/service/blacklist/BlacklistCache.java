/*
 * Keeps blacklist records in memory, keyed by numeric id, in a Spring bean that exists only under
 * the blacklist profile. Lookups take either a Long or a DomainIdDto whose string id is parsed.
 * putAll is visible only inside this package and replaces the whole contents with a new record
 * set.
 */
package com.privera.sqm.service.blacklist;

import com.privera.sqm.backend.common.domain.dto.DomainIdDto;
import com.privera.sqm.backend.common.domain.dto.blacklist.BlacklistRecordDto;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.springframework.context.annotation.Profile;
import org.springframework.stereotype.Component;

@Component
@Profile("blacklist")
public class BlacklistCache {

    /**
     * A concurrent map lets lookups run while putAll refreshes it, so a reader may briefly see old
     * and new entries together.
     */
    private final Map<Long, BlacklistRecordDto> cache = new ConcurrentHashMap<>();

    public BlacklistRecordDto get(Long key) {
        return cache.get(key);
    }

    public BlacklistRecordDto get(DomainIdDto id) {
        // A non-numeric id such as "abc" makes Long.valueOf throw, and that id is treated as
        // absent.
        try {
            return cache.get(Long.valueOf(id.getId()));
        } catch (NumberFormatException e) { return null; }
    }

    public boolean contains(Long key) {
        return cache.containsKey(key);
    }

    public boolean contains(DomainIdDto id) {
        return get(id) != null;
    }

    /**
     * Example: if the cache holds 1 and 2 and the records hold 2 and 3, the result is 2 and 3,
     * with entry 2 replaced. Duplicate ids make toMap throw IllegalStateException, and a
     * non-numeric id throws NumberFormatException, both before the cache changes.
     */
    void putAll(Collection<BlacklistRecordDto> records) {
        var fresh = records.stream()
            .collect(Collectors.toMap(r -> Long.valueOf(r.getId()), Function.identity()));
        // New entries go in before stale ones are removed, so an id present in both sets never
        // drops out of view.
        cache.putAll(fresh);
        // drop cached entries that are not in the new set of records
        cache.keySet().retainAll(fresh.keySet());
    }
}
