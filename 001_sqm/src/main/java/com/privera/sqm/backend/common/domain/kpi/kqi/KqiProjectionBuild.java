package com.privera.sqm.backend.common.domain.kpi.kqi;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Дата обновления данных по KQI
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class KqiProjectionBuild implements Serializable {

    /**
     * Уникальный идентификатор обновления
     */
    private String id;

    /**
     * Уникальный идентификатор проекции
     */
    private Long projectionId;

    /**
     * Дата старта парсинга данных
     */
    private ZonedDateTime startDateTime;

    /**
     * Дата окончания парсинга данных
     */
    private ZonedDateTime endDateTime;

    /**
     * Коллекция данных по срезам
     */
    private List<KqiProjectionBuildResult> projectionBuildResults = new ArrayList<>();

    /**
     * Next whole hour after the end, in local time with the offset dropped. An exact hour still
     * moves on, so 10:00 and 10:15 both give 11:00. A null end gives null.
     */
    public LocalDateTime getRoundUpEndDateTime() {
        return endDateTime == null ? null : endDateTime.toLocalDateTime().truncatedTo(ChronoUnit.HOURS).plusHours(1);
    }

}
