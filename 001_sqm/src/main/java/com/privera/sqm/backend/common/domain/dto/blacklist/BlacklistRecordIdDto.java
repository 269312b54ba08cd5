/*
 * Identifies a blacklist record by four string keys on top of the fields inherited from
 * DomainIdDto. Equality, hashCode and toString include the parent's fields, and the class-level
 * BlacklistIdConstraint validates the object as a whole.
 */
package com.privera.sqm.backend.common.domain.dto.blacklist;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.privera.sqm.backend.common.domain.dto.DomainIdDto;
import com.privera.sqm.backend.common.validation.blacklist.BlacklistIdConstraint;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Data
@AllArgsConstructor
@NoArgsConstructor
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@BlacklistIdConstraint
public class BlacklistRecordIdDto extends DomainIdDto {
    private String nls;
    /**
     * Jackson reads and writes this field and affilateId under the snake_case names service_id and
     * affilate_id, while nls and inn keep their field names.
     */
    @JsonProperty("service_id") private String serviceId;
    private String inn;
    @JsonProperty("affilate_id") private String affilateId;
}
