/*
 * Mapped superclass giving every entity a database-generated identity id. Lombok equals and
 * hashCode compare that id, and subclasses that use callSuper include it.
 */
package com.privera.sqm.backend.common.domain;

import java.io.Serializable;

import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Base of the entities: the generated id
 */
@MappedSuperclass
@Data
@NoArgsConstructor
@AllArgsConstructor
public class DomainId implements Serializable {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * Copies only the id; a null argument throws NullPointerException.
     */
    public DomainId(DomainId other) {
        this.id = other.getId();
    }
}
