/*
 * Lombok-generated mutable data holder for one subscriber: account and service identifiers,
 * address parts, product and port, service end date, segments, line length and blacklist entries,
 * read and written as JSON by Jackson.
 */
package com.privera.sqm.backend.common.domain.dto.subscriber;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.privera.sqm.backend.common.domain.dto.blacklist.BlacklistRecordDto;
import com.privera.sqm.backend.common.domain.dto.dashboard.enums.ProductType;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.time.LocalDateTime;
import java.util.List;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
@JsonInclude(JsonInclude.Include.NON_NULL)
public class SubscriberIdentifier {

    protected String nls;

    protected String san;

    protected String inn;

    @JsonProperty("service_id")
    protected String serviceId;

    @JsonProperty("sqm_mrf_id")
    protected Integer sqmMrfId;

    @JsonProperty("affilate_id")
    protected String affilateId;

    protected Integer regionId;

    protected String postCode;

    protected String region;

    protected String locality;

    protected String street;

    protected String house;

    protected Long timestamp;

    protected String gid;

    protected String login;

    @JsonProperty("product_type")
    protected ProductType productType;

    @JsonProperty("port_id")
    protected String portId;

    @JsonProperty("end_service_date")
    protected LocalDateTime endServiceDate;

    /**
     * Primitive, so the builder and no-arg constructor give false, and NON_NULL never drops it
     * from output.
     */
    protected boolean deleted;

    /**
     * Never read from or written to JSON, so it is only set in code.
     */
    @JsonIgnore
    protected String segmentKey;

    protected List<BlacklistRecordDto> blacklist;

    @JsonProperty("segment_b2b")
    protected String segmentB2b;

    @JsonProperty("segment_b2c")
    protected String segmentB2c;

    @JsonProperty("service_line_length")
    protected Double serviceLineLength;

    @JsonProperty("fingerprint_count")
    protected Long fingerprintCount;

}
