/*
 * Checks the helpers of UtilService: JWT generation against the signing key set through the test
 * property, a JSON round trip of an AuthSubject, percentage and time-slot arithmetic, building
 * ClickHouse tuple lists, map formatting, and segment-dictionary lookups.
 */
package com.privera.sqm.kqi;

import static org.assertj.core.api.Assertions.assertThat;

import com.privera.sqm.backend.common.domain.AuthSubject;
import com.privera.sqm.backend.common.domain.Platform;
import com.privera.sqm.backend.common.domain.kpi.kqi.KqiConfig;
import com.privera.sqm.backend.common.domain.kpi.kqi.KqiProjection;
import com.privera.sqm.backend.common.domain.kpi.kqi.enums.KqiConfigType;
import com.privera.sqm.dictionary.SegmentDict;
import com.privera.sqm.dictionary.domain.Segment;
import com.privera.sqm.service.util.UtilService;

import io.jsonwebtoken.Jwts;

import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest(properties = "spring.constants.signingKey=util-service-test-key")
class UtilServiceTest {

    @Autowired private UtilService utilService;
    @Autowired private SegmentDict segmentDict;

    @Test
    void j45_utilService() throws Exception {
        String token = utilService.generateToken("someone");
        // Parses the token with the same key the property supplies, so the subject only comes back
        // if the token was signed with that key.
        assertThat(Jwts.parser().setSigningKey("util-service-test-key".getBytes(StandardCharsets.UTF_8))
                .parseClaimsJws(token).getBody().getSubject()).isEqualTo("someone");

        AuthSubject subject = new AuthSubject();
        subject.setLogin("kqi-util");
        subject.setPlatform(Platform.B2B);
        String json = utilService.serializeSubject(subject);
        assertThat(utilService.parseSubjectString(json, AuthSubject.class)).usingRecursiveComparison().isEqualTo(subject);
        // A null string is expected to give null rather than an exception.
        assertThat(utilService.parseSubjectString(null, AuthSubject.class)).isNull();

        KqiProjection custom = new KqiProjection();
        custom.setKqiConfig(new KqiConfig());
        custom.getKqiConfig().setType(KqiConfigType.CUSTOM);
        // With a CUSTOM config the value comes back unchanged; with no projection the expected 75
        // equals (1 − 0.25) × 100; a null value gives NaN.
        assertThat(UtilService.calculatePositivePercent(custom, 0.25f)).isEqualTo(0.25f);
        assertThat(UtilService.calculatePositivePercent(null, 0.25f)).isEqualTo(75f);
        assertThat(UtilService.calculatePositivePercent(custom, null)).isNaN();
        assertThat(UtilService.getTenMinuteNum(LocalDateTime.of(2024, 1, 1, 1, 25), 10)).isEqualTo(1449L);

        // The first list has three values and the second two, yet only two tuples are expected, so
        // the unmatched third value yields none; the apostrophe in b'c is expected to be escaped
        // with a backslash.
        String in = UtilService.buildClickhouseToupleIn(List.<Object>of(1, 2, 3), List.<Object>of("a", "b'c"), "", "'");
        assertThat(Arrays.asList(in.split(","))).containsExactlyInAnyOrder("(1", "'a')", "(2", "'b\\'c')");
        // LinkedHashMap keeps insertion order, so the expected string is fixed.
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("a", 1);
        map.put("b", "x");
        assertThat(UtilService.convertWithIteration(map)).isEqualTo("{a=1, b=x}");
        assertThat(UtilService.convertWithIteration(Map.of())).isEqualTo("{}");

        // The expected type and group are the two parts of the key B2B_SOHO.
        assertThat(UtilService.segmentsToDto(segmentDict.getMapping()).get("B2B_SOHO"))
                .extracting("index", "type", "group").containsExactly(3, "B2B", "SOHO");
        // Only two indexes come back for three names, so B2G_3K contributes none; on its own it
        // gives null instead of an empty list.
        assertThat(UtilService.getIndexesOfSegments(segmentDict.getMapping(), List.of("B2B_SOHO", "B2B_KKFU", "B2G_3K")))
                .containsExactly("3", "1");
        assertThat(UtilService.getIndexesOfSegments(segmentDict.getMapping(), List.of("B2G_3K"))).isNull();
        assertThat(UtilService.segmentIndexToEnum("3")).isEqualTo(Segment.B2B_SOHO);
        // A string that matches no index falls back to UNKNOWN.
        assertThat(UtilService.segmentIndexToEnum("x")).isEqualTo(Segment.UNKNOWN);
    }

    /**
     * A null third argument must still produce a quoted string value and no error.
     */
    @Test
    void j45_clickhouseValueWithoutEscapeCharacter() {
        assertThat(UtilService.buildClickhouseToupleIn(List.<Object>of(201), List.<Object>of("g-1"), null, "'"))
                .isEqualTo("(201,'g-1')");
    }
}
