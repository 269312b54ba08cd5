/*
 * Wraps a list of location entries and derives three lookup maps from it on demand: Rf id to
 * counties, location id to Rf entries, and county id to all county entries sharing that id. Each
 * map is built on the first call of its getter while holding the instance lock, then cached in a
 * volatile field and returned unchanged afterwards.
 */
package com.privera.sqm.backend.common.domain.dto.common;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

@Getter
@RequiredArgsConstructor
public class LocationDict {
    private final List<LocationDto> locations;
    // Lookup maps are built lazily on first access (double-checked locking)
    private volatile Map<String, List<LocationDto.County>> rfCountiesMap;
    private volatile Map<String, List<LocationDto.Rf>> mrfRfMap;
    private volatile Map<String, List<LocationDto.County>> countiesMap;

    public Map<String, List<LocationDto.County>> getRfCountiesMap() {
        if (rfCountiesMap == null) {
            synchronized (this) {
                if (rfCountiesMap == null) {
                    // The locations list is read only on the first call, so later changes to it
                    // are not reflected. Collectors.toMap throws IllegalStateException when two Rf
                    // entries share an id, and throws NullPointerException for a null counties
                    // list.
                    rfCountiesMap = locations.stream()
                            .map(LocationDto::getRf)
                            .flatMap(Collection::stream)
                            .collect(Collectors.toMap(LocationDto.Rf::getId, LocationDto.Rf::getCounties));
                }
            }
        }
        return rfCountiesMap;
    }

    public Map<String, List<LocationDto.Rf>> getMrfRfMap() {
        if (mrfRfMap == null) {
            synchronized (this) {
                if (mrfRfMap == null) {
                    // Keys are LocationDto ids, and a duplicate id throws IllegalStateException.
                    mrfRfMap = locations.stream()
                            .collect(Collectors.toMap(LocationDto::getId, LocationDto::getRf));
                }
            }
        }
        return mrfRfMap;
    }

    public Map<String, List<LocationDto.County>> getCountiesMap() {
        if (countiesMap == null) {
            synchronized (this) {
                if (countiesMap == null) {
                    // Counties with a null id are dropped first because groupingBy rejects null
                    // keys. Duplicates stay together: two counties with id "5" give one key mapped
                    // to a two-element list.
                    countiesMap = locations.stream()
                            .map(LocationDto::getRf)
                            .flatMap(Collection::stream)
                            .map(LocationDto.Rf::getCounties)
                            .flatMap(Collection::stream)
                            .filter(c -> c.getId() != null)
                            .collect(Collectors.groupingBy(LocationDto.County::getId));
                }
            }
        }
        return countiesMap;
    }
}
