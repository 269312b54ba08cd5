/*
 * Entity for sqm_blacklist_record: identifiers of a blocked entry, the reason and system, a
 * comment, a window from startDate to endDate, and the author. Fields without Column annotations
 * map to columns by the provider's default naming.
 */
package com.privera.sqm.backend.common.domain.blacklist;

import com.privera.sqm.backend.common.domain.DomainId;
import com.privera.sqm.backend.common.domain.User;

import java.io.Serializable;
import java.time.ZonedDateTime;

import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Data
@NoArgsConstructor
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@Entity
@Table(name = "sqm_blacklist_record")
public class BlacklistRecord extends DomainId implements Serializable {

    private String affilateId;

    private String serviceId;

    private String nls;

    private String inn;

    private String reason;

    private String system;

    private String comment;

    private ZonedDateTime startDate;

    private ZonedDateTime endDate;

    /**
     * Nullable join through author_id, eager by the default for a many-to-one.
     */
    @ManyToOne
    @JoinColumn(name = "author_id")
    private User author;
}
