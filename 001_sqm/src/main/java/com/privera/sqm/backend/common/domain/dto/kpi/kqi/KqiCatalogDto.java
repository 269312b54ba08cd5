/*
 * Catalog node with a recursive set of children, its parent path and id, a platform and a count of
 * configs.
 */
package com.privera.sqm.backend.common.domain.dto.kpi.kqi;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.privera.sqm.backend.common.domain.Platform;
import com.privera.sqm.backend.common.domain.dto.DomainIdDto;

import java.util.HashSet;
import java.util.Set;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * Has no explicit constructor annotation; with no constructor declared, it still has a public
 * no-argument constructor.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class KqiCatalogDto extends DomainIdDto {
    private String name;
    private String description;
    private Integer level;
    private Boolean root;
    @JsonProperty("parent_path")
    private String parentPath;
    private Platform platform;
    @JsonProperty("parent_id")
    private String parentId;
    /**
     * Starts as an empty set, unlike the children of ReportCatalogDto.
     */
    private Set<KqiCatalogDto> children = new HashSet<>();
    /**
     * A primitive int, so it reads 0 when JSON leaves it out.
     */
    @JsonProperty("configs_count")
    private int configsCount;
}
