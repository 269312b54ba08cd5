/*
 * Entry stored in Redis under the "Brass" hash, keyed by its name and carrying mrfId and
 * affilateId. Setters are chainable, and entries sort by name.
 */
package com.privera.sqm.backend.common.domain.dto.dashboard.bras;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;
import org.springframework.data.annotation.Id;
import org.springframework.data.redis.core.RedisHash;

@Data
@RedisHash(value = "Brass")
@Accessors(chain = true)
public class Brass implements Serializable, Comparable<Brass> {
    @Id
    private String name;
    private String mrfId;
    private String affilateId;

    /**
     * Compares names in ascending string order, so both objects need a non-null name.
     */
    @Override
    public int compareTo(Brass o) {
        return name.compareTo(o.getName());
    }
}
