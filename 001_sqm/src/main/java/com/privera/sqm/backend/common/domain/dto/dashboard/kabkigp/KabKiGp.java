/*
 * Holds one timestamped reading of error abonents plus the ki and gp values, each paired with its
 * abonent count. Its setters can be chained.
 */
package com.privera.sqm.backend.common.domain.dto.dashboard.kabkigp;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.time.LocalDateTime;

import lombok.Data;
import lombok.experimental.Accessors;
import org.springframework.format.annotation.DateTimeFormat;

@Data
@Accessors(chain = true)
public class KabKiGp {
    @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME)
    @JsonProperty("date_time")
    private LocalDateTime dateTime;
    @JsonProperty("err_abonents")
    private Long errAbonents;
    /**
     * This field has no JsonProperty, so JSON uses its plain name ki, and gp below works the same
     * way.
     */
    private Long ki;
    @JsonProperty("ki_abonents")
    private Long kiAbonents;
    private Long gp;
    @JsonProperty("gp_abonents")
    private Long gpAbonents;
}
