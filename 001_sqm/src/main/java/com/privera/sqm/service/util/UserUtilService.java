/*
 * Resolves the current caller from the Spring Security context. Every public method goes through
 * getAuthSubject, which takes the authentication principal either as an AuthSubject object or as a
 * JSON string parsed with the injected ObjectMapper. When no subject can be found, each method
 * returns a fixed default instead of failing.
 */
package com.privera.sqm.service.util;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.privera.sqm.backend.common.domain.AuthSubject;
import com.privera.sqm.backend.common.domain.Language;
import com.privera.sqm.backend.common.domain.Platform;
import com.privera.sqm.backend.common.domain.User;
import com.privera.sqm.backend.common.repo.IUserRepository;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class UserUtilService implements IUserUtilService {

    private static final Logger log = LoggerFactory.getLogger(UserUtilService.class);

    private final IUserRepository userRepository;
    private final ObjectMapper mapper;

    public UserUtilService(IUserRepository userRepository, ObjectMapper mapper) {
        this.userRepository = userRepository;
        this.mapper = mapper;
    }

    @Override
    @Transactional(readOnly = true)
    public User getCurrentUser() {
        var subject = getAuthSubject();
        // The user is looked up by login and platform in a read-only transaction; with no subject,
        // no query runs and the result is null.
        return (subject != null) ? userRepository.findByLoginAndPlatform(subject.getLogin(), subject.getPlatform()) : null;
    }

    @Override
    public Language getCurrentLanguage() {
        var subject = getAuthSubject();
        // Russian is the default language when no caller can be resolved.
        return (subject == null) ? Language.RUSSIAN : subject.getLanguage();
    }

    @Override
    public Platform getCurrentPlatform() {
        var subject = getAuthSubject();
        // Platform.NONE stands in for an unauthenticated or unparseable caller.
        return (subject == null) ? Platform.NONE : subject.getPlatform();
    }

    @Override
    public String getCurrentLogin() {
        var subject = getAuthSubject();
        return (subject == null) ? null : subject.getLogin();
    }

    @Override
    public String constructCacheKey(String login, Platform platform) {
        // Joins the login and the platform's enum name with '#', for example login "u1" on NONE
        // gives "u1#NONE"; platform must be non-null.
        return  String.format("%s#%s", login, platform.name());
    }

    private AuthSubject getAuthSubject() {
        var authentication = SecurityContextHolder.getContext().getAuthentication();
        if (authentication == null) {
            return null;
        }

        var principal = authentication.getPrincipal();
        if (principal == null) {
            return null;
        }

        // A principal that is not an AuthSubject is read as JSON through its toString text.
        return (principal instanceof AuthSubject) ? (AuthSubject)principal : parseSubjectString(principal.toString());
    }

    private AuthSubject parseSubjectString(String subject) {
        // Text that is not valid JSON for AuthSubject yields null, so callers see the same
        // defaults as with no authentication.
        try {
            return mapper.readValue(subject, AuthSubject.class);
        } catch (IOException e) {
            return null;
        }
    }
}
