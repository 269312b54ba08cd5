package com.privera.sqm.backend.common.domain;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The logged-in user as the security context holds it
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class AuthSubject implements Serializable {
    private String login;
    private Platform platform;
    private Language language;
}
