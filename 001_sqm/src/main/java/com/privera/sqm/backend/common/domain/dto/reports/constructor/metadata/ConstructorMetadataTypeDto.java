/*
 * Groups one ConstructorMetadataDto per service type. Lombok @Data supplies accessors, and the
 * properties annotation lets deserializers bind constructor arguments by name.
 */
package com.privera.sqm.backend.common.domain.dto.reports.constructor.metadata;

import lombok.Data;

import java.beans.ConstructorProperties;

@Data
public class ConstructorMetadataTypeDto {

    private ConstructorMetadataDto iptv;
    private ConstructorMetadataDto broadband;
    private ConstructorMetadataDto vpn;

    @ConstructorProperties({"iptv", "broadband", "vpn"})
    public ConstructorMetadataTypeDto(final ConstructorMetadataDto iptv, final ConstructorMetadataDto broadband,
            final ConstructorMetadataDto vpn) {
        this.iptv = iptv;
        this.broadband = broadband;
        this.vpn = vpn;
    }

}
