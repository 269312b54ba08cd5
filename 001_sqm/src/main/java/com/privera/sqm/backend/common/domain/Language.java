package com.privera.sqm.backend.common.domain;

/**
 * Language of the user interface and notifications
 */
public enum Language {
    RUSSIAN
}
