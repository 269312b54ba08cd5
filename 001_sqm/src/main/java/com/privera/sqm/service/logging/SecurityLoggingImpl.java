/*
 * Writes security events to the application log rather than the database. Minor, major and
 * critical use the same template at INFO, WARN and ERROR level, filled in the order login, source,
 * action, before, after. Each call first resolves the current login through the user utility
 * service. Lombok generates the constructor for the single final field, and the class is
 * package-private.
 */
package com.privera.sqm.service.logging;

import com.privera.sqm.backend.common.domain.HistoryLog;
import com.privera.sqm.service.util.IUserUtilService;

import lombok.AllArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
@AllArgsConstructor
class SecurityLoggingImpl implements SecurityLogging {

    private static final Logger log = LoggerFactory.getLogger(SecurityLoggingImpl.class);
    private static final String INTERNAL = "internal";

    private final IUserUtilService userUtilService;

    @Override
    public void minor(HistoryLog.LogSource source, HistoryLog.LogAction action, String before, String after) {
        final String login = getCurrentUser();
        log.info(LOG_TEMPLATE,
                login, source, action, before, after);
    }

    @Override
    public void major(HistoryLog.LogSource source, HistoryLog.LogAction action, String before, String after) {
        final String login = getCurrentUser();
        log.warn(LOG_TEMPLATE,
                login, source, action, before, after);
    }

    @Override
    public void critical(HistoryLog.LogSource source, HistoryLog.LogAction action, String before, String after) {
        final String login = getCurrentUser();
        log.error(LOG_TEMPLATE,
                login, source, action, before, after);
    }

    /**
     * When no login is found, "internal" is used and a separate WARN line is written, so such an
     * event produces two log lines.
     */
    private String getCurrentUser() {
        String login = userUtilService.getCurrentLogin();
        if (login == null) {
            login = INTERNAL;
            log.warn("Current user not found");
        }
        return login;
    }
}
