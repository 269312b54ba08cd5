/*
 * Smoke test that boots the whole Spring context and checks what it is expected to contain. It
 * covers the active profiles, the report and kqi constructor metadata beans, and that each
 * blacklist cache configuration is registered exactly once.
 */
package com.privera.sqm;

import static org.assertj.core.api.Assertions.assertThat;

import com.privera.sqm.backend.common.domain.dto.reports.constructor.metadata.ConstructorMetadataTypeDto;
import com.privera.sqm.backend.common.domain.kpi.kqi.constructor.configuration.ConstructorMetadata;
import com.privera.sqm.backend.common.domain.kpi.kqi.enums.KqiConfigType;
import com.privera.sqm.service.blacklist.BlacklistCacheConfig;
import com.privera.sqm.service.blacklist.GlobalBlacklistCacheConfig;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;

@SpringBootTest
class SqmApplicationTest {

    @Autowired private ApplicationContext context;
    @Autowired private ConstructorMetadataTypeDto reportMetadata;
    @Autowired private ConstructorMetadata kqiMetadata;

    @Test
    void j0_programStart() {
        // contains only demands that these six profiles are among the active ones, so extra active
        // profiles do not fail the test.
        assertThat(Arrays.asList(context.getEnvironment().getActiveProfiles()))
                .contains("backend", "report", "schedule", "blacklist", "policymetadata", "fpdict");
        // For the iptv, broadband and vpn report metadata alike, the crossing parameters must hold
        // exactly one key, mrf.
        assertThat(List.of(reportMetadata.getIptv(), reportMetadata.getBroadband(), reportMetadata.getVpn()))
                .allSatisfy(metadata -> assertThat(metadata.getCrossingParams()).containsOnlyKeys("mrf"));
        // Every custom kqi type listed needs a template containing the select section, start and
        // end placeholders, and a non-empty field list in which each field offers at least one
        // operation and one function.
        for (KqiConfigType type : List.of(KqiConfigType.CUSTOM_KAB_ITV, KqiConfigType.CUSTOM_KAB_BROADBAND, KqiConfigType.CUSTOM_KRSPD,
                KqiConfigType.CUSTOM_KMSPD, KqiConfigType.CUSTOM_KINTERNET, KqiConfigType.CUSTOM_KAB_B2B_FAILURE)) {
            assertThat(kqiMetadata.getTemplate(type)).contains("${select_section}", "${start_date_time}", "${end_date_time}");
            assertThat(kqiMetadata.getFields(type)).isNotEmpty()
                    .allSatisfy(field -> assertThat(field.getOperations()).isNotEmpty())
                    .allSatisfy(field -> assertThat(field.getFunctions()).isNotEmpty());
        }
        // hasSize(1) fails both when a cache configuration bean is missing and when it is defined
        // twice.
        assertThat(context.getBeansOfType(BlacklistCacheConfig.class)).hasSize(1);
        assertThat(context.getBeansOfType(GlobalBlacklistCacheConfig.class)).hasSize(1);
    }
}
