/*
 * Transfer form of a user without password, roles or groups. The division becomes divisionId, and
 * the timestamps become zone-less LocalDateTime values. The copy constructor carries every field
 * over, and UserFullDto builds on it.
 */
package com.privera.sqm.backend.common.domain.dto;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.privera.sqm.backend.common.domain.Language;
import com.privera.sqm.backend.common.domain.Platform;

import java.time.LocalDateTime;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Data
@NoArgsConstructor
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class UserDto extends DomainIdDto {
    private String login;
    @JsonProperty("first_name")
    private String firstName;
    @JsonProperty("last_name")
    private String lastName;
    private String email;
    private String phone;
    private String description;
    @JsonProperty("ldap_auth")
    private Boolean ldapAuth;
    private Boolean disabled;
    @JsonProperty("notify_language")
    private Language notifyLanguage;
    private String timezone;
    private Platform platform;
    /**
     * LocalDateTime carries no zone, unlike the entity's ZonedDateTime.
     */
    private LocalDateTime created;
    @JsonProperty("last_connection")
    private LocalDateTime lastConnection;
    @JsonProperty("division_id")
    private String divisionId;

    /**
     * Field-by-field copy, with the id copied through the superclass. A field added to this class
     * has to be added here too, or copies lose it. A null argument throws NullPointerException.
     */
    public UserDto(UserDto other) {
        super(other);
        this.login = other.getLogin();
        this.firstName = other.getFirstName();
        this.lastName = other.getLastName();
        this.email = other.getEmail();
        this.phone = other.getPhone();
        this.description = other.getDescription();
        this.ldapAuth = other.getLdapAuth();
        this.disabled = other.getDisabled();
        this.notifyLanguage = other.getNotifyLanguage();
        this.timezone = other.getTimezone();
        this.platform = other.getPlatform();
        this.created = other.getCreated();
        this.lastConnection = other.getLastConnection();
        this.divisionId = other.getDivisionId();
    }
}
