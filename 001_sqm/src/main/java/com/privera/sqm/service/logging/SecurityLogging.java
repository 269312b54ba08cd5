/*
 * Contract for writing security events at three severities. Each event carries a source, an action
 * and before/after strings; BLANK fills an absent side, and LOG_TEMPLATE holds five placeholders.
 */
package com.privera.sqm.service.logging;

import com.privera.sqm.backend.common.domain.HistoryLog;

public interface SecurityLogging {

    String BLANK = "blank";
    String LOG_TEMPLATE = "User:[{}], Source:[{}], Action:[{}], Before:[{}], After:[{}]";

    void minor(HistoryLog.LogSource source, HistoryLog.LogAction action, String before, String after);

    void major(HistoryLog.LogSource source, HistoryLog.LogAction action, String before, String after);

    void critical(HistoryLog.LogSource source, HistoryLog.LogAction action, String before, String after);
}
