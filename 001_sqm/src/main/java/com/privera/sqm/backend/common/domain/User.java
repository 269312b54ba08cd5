/*
 * JPA entity for an application user, linked to one division, many roles and many groups through
 * join tables. Division loads eagerly; roles and groups are lazy. The User.detail entity graph
 * lets a query fetch all three in one load. The enum fields are stored by constant name.
 */
package com.privera.sqm.backend.common.domain;

import java.io.Serializable;
import java.time.ZonedDateTime;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.NamedAttributeNode;
import javax.persistence.NamedEntityGraph;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * The unique constraint allows the same login on different platforms but rejects a second row with
 * the same login and platform.
 */
@Entity(name = "User")
@Table(name = "sqm_user", uniqueConstraints = @UniqueConstraint(columnNames = {"login", "platform"}))
@NamedEntityGraph(name = "User.detail",
        attributeNodes = {
                @NamedAttributeNode("division"),
                @NamedAttributeNode("roles"),
                @NamedAttributeNode("groups")
        }
)
@Data
@NoArgsConstructor
@ToString(callSuper = true)
@EqualsAndHashCode(callSuper = true)
public class User extends DomainId implements Serializable {

    @Column(nullable = false)
    private String login;

    @Column(nullable = false)
    @Enumerated(EnumType.STRING)
    private Platform platform;

    @Column(name = "first_name")
    private String firstName;

    @Column(name = "last_name")
    private String lastName;

    private String email;

    private String phone;

    private String description;

    private String password;

    @Column(name = "ldap_auth")
    private Boolean ldapAuth;

    private Boolean disabled;

    @Column(name = "notify_language")
    @Enumerated(EnumType.STRING)
    private Language notifyLanguage;

    private String timezone;

    // created and lastConnection are ZonedDateTime here but LocalDateTime in UserDto, so any
    // conversion between them has to fix a zone.
    private ZonedDateTime created;

    @Column(name = "last_connection")
    private ZonedDateTime lastConnection;

    // Eager, so every loaded user brings its division; a null division_id leaves it null.
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "division_id")
    private Division division;

    // Owning side of sqm_user_role. It is excluded from toString and equals/hashCode, so printing
    // or comparing a user never touches the lazy set.
    @ManyToMany(fetch = FetchType.LAZY)
    @ToString.Exclude
    @EqualsAndHashCode.Exclude
    @JoinTable(name = "sqm_user_role",
            joinColumns = {@JoinColumn(name = "user_id", referencedColumnName = "id")},
            inverseJoinColumns = {@JoinColumn(name = "role_id", referencedColumnName = "id")})
    private Set<Role> roles = new HashSet<>();

    // Owning side of sqm_user_user_group; UserGroup.users is mapped by this field, so membership
    // is written only through this set.
    @ManyToMany(fetch = FetchType.LAZY)
    @ToString.Exclude
    @EqualsAndHashCode.Exclude
    @JoinTable(name = "sqm_user_user_group",
            joinColumns = {@JoinColumn(name = "user_id", referencedColumnName = "id")},
            inverseJoinColumns = {@JoinColumn(name = "group_id", referencedColumnName = "id")})
    private Set<UserGroup> groups = new HashSet<>();

    // Sets only the id, which is enough to reference an existing user in a relation without
    // loading its other fields.
    public User(Long id) {
        super(id);
    }
}
