/*
 * Stores audit history records for the current user's platform and reads them back by subject. One
 * overload fills in the author and platform on a record the caller built, then saves it. The other
 * builds the record itself, serializing the new and old values to JSON with a mapper set up for
 * Hibernate entities and java.time types. Reads return only records of the current platform. The
 * bean exists only under the backend or report profiles, and each method runs in a transaction
 * that rolls back on any exception.
 */
package com.privera.sqm.service.logging;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.datatype.hibernate5.Hibernate5Module;
import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule;
import com.privera.sqm.backend.common.domain.HistoryLog;
import com.privera.sqm.backend.common.domain.User;
import com.privera.sqm.backend.common.repo.logging.IHistoryLogRepository;
import com.privera.sqm.service.util.IUserUtilService;

import java.time.ZonedDateTime;
import java.util.List;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Profile;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(rollbackFor = Exception.class)
@Profile({"backend", "report"})
public class HistoryLogServiceImpl implements IHistoryLogService {

    private static final Logger log = LoggerFactory.getLogger(HistoryLogServiceImpl.class);

    // One mapper is shared by every call; its modules are registered in the constructor before any
    // serialization happens.
    private final ObjectMapper mapper = new ObjectMapper();

    private final IUserUtilService userUtilService;
    private final IHistoryLogRepository historyLogRepository;

    public HistoryLogServiceImpl(IUserUtilService userUtilService,
                                 IHistoryLogRepository historyLogRepository) {
        // Hibernate5Module lets Jackson handle lazy Hibernate proxies in entities, and
        // JavaTimeModule handles ZonedDateTime and other java.time fields.
        mapper.registerModule(new Hibernate5Module());
        mapper.registerModule(new JavaTimeModule());
        this.userUtilService = userUtilService;
        this.historyLogRepository = historyLogRepository;
    }

    @Override
    public HistoryLog createLogRecord(HistoryLog log) {
        // Only author and platform are set here; subject, action, date and the other fields stay
        // as the caller supplied them.
        final User author = userUtilService.getCurrentUser();
        log.setAuthor(author);
        log.setPlatform(author.getPlatform());
        return historyLogRepository.save(log);
    }

    @Override
    public <T> HistoryLog createLogRecord(HistoryLog.LogSource subject, HistoryLog.LogAction action, T newValue, T oldValue) {
        final User author = userUtilService.getCurrentUser();

        HistoryLog record = new HistoryLog();
        record.setSubject(subject);
        record.setAction(action);
        // The timestamp is taken when the record is built, in the JVM's default time zone.
        record.setDateTime(ZonedDateTime.now());
        record.setAuthorLogin(author.getLogin());
        record.setAuthor(author);
        record.setPlatform(author.getPlatform());

        try {
            // A null value leaves its column unset, so a create call passing oldValue null stores
            // only newValue.
            if (Objects.nonNull(newValue)) {
                final String newValueStr = mapper.writeValueAsString(newValue);
                record.setNewValue(newValueStr);
            }
            if (Objects.nonNull(oldValue)) {
                final String oldValueStr = mapper.writeValueAsString(oldValue);
                record.setOldValue(oldValueStr);
            }
        } catch (JsonProcessingException ex) {
            log.error("Exception by serializing object to json (Subject: " + subject + "; action: " + action + "; user-login: " + author.getLogin() + ")!", ex);
        }

        return historyLogRepository.save(record);
    }

    @Override
    @Transactional(readOnly = true)
    public List<HistoryLog> getHistoryLogBySubject(HistoryLog.LogSource subject) {
        return historyLogRepository.findAllBySubjectAndPlatform(subject, userUtilService.getCurrentPlatform());
    }

}
