/*
 * Filter of B2B schedule objects by four string keys; each setter returns this, so calls chain.
 */
package com.privera.sqm.backend.common.domain.dto.schedule;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class B2bObjectScheduleFilter {
    private String affilateId;
    private String inn;
    private String nls;
    private String serviceId;
}
