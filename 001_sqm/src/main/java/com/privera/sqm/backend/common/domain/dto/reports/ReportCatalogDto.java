/*
 * Report catalog node with a recursive set of children, its parent path and id, a platform, and
 * editable and deleted flags.
 */
package com.privera.sqm.backend.common.domain.dto.reports;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.privera.sqm.backend.common.domain.Platform;
import com.privera.sqm.backend.common.domain.dto.DomainIdDto;

import java.util.Set;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Data
@NoArgsConstructor
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class ReportCatalogDto extends DomainIdDto {
    private String name;
    private String description;
    private Integer level;
    private Boolean root;
    private Boolean editable;
    @JsonProperty("parent_path")
    private String parentPath;
    private Platform platform;
    /**
     * A primitive boolean, so it reads false when absent, while editable and root are nullable
     * Booleans.
     */
    private boolean deleted;
    @JsonProperty("parent_id")
    private String parentId;
    /**
     * Has no initializer, so it is null until set.
     */
    private Set<ReportCatalogDto> children;
}
