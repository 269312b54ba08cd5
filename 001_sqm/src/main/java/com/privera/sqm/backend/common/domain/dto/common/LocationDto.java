/*
 * Three-level location tree: a top id with a list of Rf entries, each holding a list of County
 * entries with only an id.
 */
package com.privera.sqm.backend.common.domain.dto.common;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class LocationDto {
    private String id;
    private List<Rf> rf;

    @Data
    @NoArgsConstructor
    @AllArgsConstructor
    public static class Rf {
        private String id;
        private List<County> counties;
    }

    @Data
    @NoArgsConstructor
    @AllArgsConstructor
    public static class County {
        private String id;
    }
}
