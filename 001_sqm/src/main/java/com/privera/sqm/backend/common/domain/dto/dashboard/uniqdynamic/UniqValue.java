/*
 * Holds a Long value stamped with a date-time. Only uniq and date_time reach JSON; contentType and
 * regionName are ignored by Jackson and are attached afterwards through chained setters.
 */
package com.privera.sqm.backend.common.domain.dto.dashboard.uniqdynamic;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.beans.ConstructorProperties;
import java.time.LocalDateTime;

import lombok.Data;
import org.springframework.format.annotation.DateTimeFormat;

@Data
public class UniqValue {
    private final Long uniq;
    @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME)
    @JsonProperty("date_time")
    private final LocalDateTime dateTime;
    @JsonIgnore
    private String contentType;
    @JsonIgnore
    private String regionName;

    @ConstructorProperties({"uniq", "dateTime"})
    public UniqValue(Long uniq, LocalDateTime dateTime) {
        this.uniq = uniq;
        this.dateTime = dateTime;
    }

    public UniqValue setContentType(String contentType) {
        this.contentType = contentType;
        return this;
    }
    public UniqValue setRegionName(String regionName) {
        this.regionName = regionName;
        return this;
    }
}
