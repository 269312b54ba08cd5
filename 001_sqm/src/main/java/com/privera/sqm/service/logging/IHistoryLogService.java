/*
 * Contract for writing audit history records, either prebuilt or from typed before/after values,
 * and listing them by subject.
 */
package com.privera.sqm.service.logging;

import com.privera.sqm.backend.common.domain.HistoryLog;

import java.util.List;

public interface IHistoryLogService {

    HistoryLog createLogRecord(HistoryLog log);

    <T> HistoryLog createLogRecord(HistoryLog.LogSource subject, HistoryLog.LogAction action, T newValue, T oldValue);

    List<HistoryLog> getHistoryLogBySubject(HistoryLog.LogSource subject);
}
