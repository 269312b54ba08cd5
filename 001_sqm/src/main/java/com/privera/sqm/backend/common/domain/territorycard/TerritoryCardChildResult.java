/*
 * Plain holder for one subtask result of a territory card task: the task and subtask ids, type,
 * mrf, gid, a time range, and a value with an auxiliary value.
 */
package com.privera.sqm.backend.common.domain.territorycard;

import java.time.ZonedDateTime;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class TerritoryCardChildResult {
    private Long taskId;
    private Long subtaskId;
    private String type;
    private String mrf;
    private String gid;
    private ZonedDateTime startDateTime;
    private ZonedDateTime endDateTime;
    private Float value;
    private Float auxValue;
}
