/*
 * Entity for a named user group whose members are read back from the users' join table.
 */
package com.privera.sqm.backend.common.domain;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.ManyToMany;
import javax.persistence.Table;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Entity
@Table(name = "sqm_user_group")
@Data
@NoArgsConstructor
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
public class UserGroup extends DomainId implements Serializable {

    @Column(nullable = false)
    private String name;

    /**
     * Inverse side of User.groups: adding a user here writes nothing. It is hidden from JSON,
     * toString and equals to avoid a user-to-group loop.
     */
    @ManyToMany(mappedBy = "groups")
    @JsonIgnore
    @ToString.Exclude
    @EqualsAndHashCode.Exclude
    private Set<User> users = new HashSet<>();
}
