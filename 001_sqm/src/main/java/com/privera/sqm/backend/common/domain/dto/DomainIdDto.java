package com.privera.sqm.backend.common.domain.dto;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Base of the DTOs: the entity id as a string
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class DomainIdDto implements Serializable {

    private String id;

    public DomainIdDto(DomainIdDto other) {
        this.id = other.getId();
    }
}
