/*
 * Contract for reading the authenticated caller's user, language, platform and login, and for
 * building per-user cache keys.
 */
package com.privera.sqm.service.util;

import com.privera.sqm.backend.common.domain.Language;
import com.privera.sqm.backend.common.domain.Platform;
import com.privera.sqm.backend.common.domain.User;

public interface IUserUtilService {

    User getCurrentUser();

    Language getCurrentLanguage();

    Platform getCurrentPlatform();

    String getCurrentLogin();

    String constructCacheKey(String login, Platform platform);
}
