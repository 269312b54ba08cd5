/*
 * Mixed helpers: KPI percentage conversion, time-bucket numbers for caching, quoting and pairing
 * values for ClickHouse tuple IN lists, segment name and index mapping, random values, and JWT
 * creation. The static methods share no state. The instance methods use injected expiration time
 * and signing key properties and their own ObjectMapper for JSON round trips.
 */
package com.privera.sqm.service.util;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.privera.sqm.backend.common.domain.dto.dashboard.SegmentValue;
import com.privera.sqm.backend.common.domain.kpi.kqi.KqiConfig;
import com.privera.sqm.backend.common.domain.kpi.kqi.KqiProjection;
import com.privera.sqm.backend.common.domain.kpi.kqi.enums.KqiConfigType;
import com.privera.sqm.dictionary.domain.Segment;

import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;

import java.io.IOException;
import java.nio.charset.Charset;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.apache.commons.lang3.RandomStringUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class UtilService {

    private final static Logger log = LoggerFactory.getLogger(UtilService.class);

    /**
     * This is a separate ObjectMapper instance created here, so it does not pick up settings from
     * a Spring-configured mapper.
     */
    private final ObjectMapper mapper = new ObjectMapper();

    @Value("${spring.constants.expirationTime}")
    private Long expirationTime;

    @Value("${spring.constants.signingKey}")
    private String signingKey;

    /**
     * A null value gives NaN rather than a number.
     */
    public static Float calculatePositivePercent(KqiProjection projection, Float value) {
        if (Objects.isNull(value)) {
            return Float.NaN;
        }
        // A projection, config or type that is missing counts as predefined. Those values are
        // treated as a fraction and inverted, so 0.25 becomes 75; other types are returned
        // unchanged.
        if (Optional.ofNullable(projection).map(KqiProjection::getKqiConfig).map(KqiConfig::getType).map(KqiConfigType::isPredefined).orElse(true)) {
            return 100f - value * 100;
        }
        return value;
    }

    /**
     * method that is supposed to be used only with predefined KPI`s
     */
    @Deprecated
    public static Float calculatePositivePercent(Float value) {
        return 100f - value * 100;
    }

    public static Long getTenMinuteNum(LocalDateTime now, Integer cacheTtlMinutes) {
        // The day of year times 1440 plus minutes of the day divided by the TTL, rounded up. For
        // example, day 2 at 10:25 with a TTL of 10 gives 2880 + 62.5 = 2942.5, which rounds up to
        // 2943.
        return Double.valueOf(Math.ceil(now.getDayOfYear() * 24 * 60d + ((now.getHour() * 60d + now.getMinute()) / cacheTtlMinutes))).longValue();
    }

    public static String buildClickhouseToupleIn(List<Object> firstArg, List<Object> secondArg, String firstEscapeChar, String secondEscapeChar) {
        // Positions run up to the longer list, and any position where either value is null is
        // dropped.
        Set<String> pairs = IntStream.range(0, Math.max(firstArg.size(), secondArg.size())).mapToObj(i -> {
            // the shorter list yields no pair for indexes beyond its end
            Object first = i < firstArg.size() ? firstArg.get(i) : null;
            Object second = i < secondArg.size() ? secondArg.get(i) : null;
            if (first == null || second == null) {
                return "";
            }
            String firstStr = quoteClickhouseValue(first, firstEscapeChar);
            String secondStr = quoteClickhouseValue(second, secondEscapeChar);
            return "(" + firstStr + "," + secondStr + ")";
        }).filter(StringUtils::isNotEmpty).collect(Collectors.toSet());

        // The pairs pass through a set, so duplicate tuples collapse and their order is not
        // preserved. For example, [1,1] and ["a","a"] with no first quote and ' as the second give
        // (1,'a').
        return StringUtils.joinWith(",", pairs.toArray());
    }

    public static String quoteClickhouseValue(Object value, String quoteChar) {
        // A null or empty quote character leaves the value as plain text, which suits numeric
        // columns.
        if (StringUtils.isEmpty(quoteChar)) {
            return String.valueOf(value);
        }
        // Backslashes are doubled before the quote is escaped; in the other order, the backslashes
        // added for quotes would be doubled too. For example, it's with ' becomes 'it\'s'.
        String text = String.valueOf(value)
                .replace("\\", "\\\\")
                .replace(quoteChar, "\\" + quoteChar);
        return quoteChar + text + quoteChar;
    }

    public static String convertWithIteration(Map<String, ?> map) {
        StringBuilder mapAsString = new StringBuilder("{");
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            mapAsString.append(entry.getKey()).append("=").append(entry.getValue()).append(", ");
        }
        if (!map.isEmpty()) {
            // Drops the trailing ", " after the last entry, so {a=1, b=2} is the result for two
            // entries and {} for an empty map.
            mapAsString.delete(mapAsString.length() - 2, mapAsString.length());
        }
        mapAsString.append("}");
        return mapAsString.toString();
    }

    public static List<String> getIndexesOfSegments(Map<Segment, Set<String>> dictMapping, List<String> segments) {
        if (segments != null) {
            List<String> tmpIdxList = new ArrayList<>();
            // Only the segments that are keys of dictMapping are used; the string sets mapped to
            // them are not read.
            var map = segmentsToDto(dictMapping);
            for (String s : segments) {
                Optional.ofNullable(map.get(s))
                        .map(SegmentValue::getIndex)
                        .ifPresent(segmentIdx -> tmpIdxList.add(segmentIdx.toString()));
            }
            // Null stands for both a null input and no matching segment, so callers cannot tell
            // those apart.
            return !tmpIdxList.isEmpty() ? tmpIdxList : null;
        }
        return null;
    }

    public static Map<String, SegmentValue> segmentsToDto(Map<Segment, Set<String>> mapping) {
        return Optional.ofNullable(mapping)
                .map(m -> m.keySet()
                        .stream()
                        .collect(Collectors.toMap(Enum::name,
                                v -> new SegmentValue(v.getValue(), v.getType(), v.getGroup())
                                )
                        )
                )
                .orElse(Collections.emptyMap());
    }

    public static Segment segmentIndexToEnum(String index) {
        try {
            // Text that is not all digits, such as a null, empty or signed string, skips parsing.
            // An index too large for an int, or one that Segment.from rejects, is caught here.
            // Both cases end at UNKNOWN.
            if (StringUtils.isNumeric(index)) {
                return Segment.from(Integer.parseInt(index));
            }
        } catch (Exception e) {
            log.debug("Unable to parse segment {}", index, e);
        }
        return Segment.UNKNOWN;
    }

    public String randomString(int size) {
        return RandomStringUtils.randomAlphanumeric(size);
    }

    public String randomNumber(int size) {
        return RandomStringUtils.randomNumeric(size);
    }

    public int randomInteger(int min, int max) {
        // Adding one makes max inclusive, so (1, 6) can return any of 1 to 6; min greater than max
        // makes nextInt throw.
        return ThreadLocalRandom.current().nextInt(min, max + 1);
    }

    public String generateToken(String subject) {
        // Builds a JWT with the given subject and an expiry expirationTime milliseconds ahead,
        // signed with HS512 using the UTF-8 bytes of the configured signing key.
        return Jwts.builder()
                .setSubject(subject)
                .setExpiration(new Date(System.currentTimeMillis() + expirationTime))
                .signWith(
                        SignatureAlgorithm.HS512,
                        signingKey.getBytes(Charset.forName("UTF-8"))
                ).compact();
    }

    public <T> T parseSubjectString(String subject, Class<T> type) throws IOException {
        // A null subject returns null without parsing; malformed JSON raises IOException to the
        // caller.
        return Objects.nonNull(subject) ? mapper.readValue(subject, type) : null;
    }

    public <T> String serializeSubject(T subject) throws JsonProcessingException {
        return mapper.writeValueAsString(subject);
    }
}
