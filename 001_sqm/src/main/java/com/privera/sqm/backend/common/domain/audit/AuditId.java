package com.privera.sqm.backend.common.domain.audit;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

/**
 * Id of an audit row: the audited entity's id and version
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class AuditId implements Serializable {
    private Long id;
    private Long version;
}
