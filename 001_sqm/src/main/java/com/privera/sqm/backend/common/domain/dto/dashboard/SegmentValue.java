/*
 * Dashboard segment entry: an integer index plus type and group strings, with Lombok accessors and
 * constructors.
 */
package com.privera.sqm.backend.common.domain.dto.dashboard;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class SegmentValue {
    private Integer index;
    private String type;
    private String group;
}
