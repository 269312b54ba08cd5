/*
 * Holds dashboard drilldown results as one tree of values per indicator and controls how those
 * trees are written to JSON. buildValue picks the node subclass from the location grouping level.
 * When serialized, that subclass decides the JSON key under which DrillDownTreeSerializer writes
 * the node's children. Each node carries up to three DrilldownValuePair leaves with current and
 * previous figures and MAC counts. Their float values pass through KqiValuePrecisionSerializer,
 * which rounds to four decimals and writes NaN or infinite values as null.
 */
package com.privera.sqm.backend.common.domain.dto.dashboard;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.privera.sqm.backend.common.domain.dto.reports.PeriodDto;
import com.privera.sqm.backend.common.domain.kpi.kqi.enums.LocationGroupingType;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;
import org.apache.commons.collections4.CollectionUtils;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class KqiDashboardDrilldownDto {

    /**
     * Pairs a current and a previous value with MAC counts for both intervals; only the
     * ten-argument constructor sets the period.
     */
    @Data
    @ToString(callSuper = true)
    @NoArgsConstructor
    public static class DrilldownValuePair {
        @JsonProperty("current")
        @JsonSerialize(using = KqiValuePrecisionSerializer.class)
        protected Float current;
        @JsonProperty("prev")
        @JsonSerialize(using = KqiValuePrecisionSerializer.class)
        protected Float prev;
        @JsonProperty("macs")
        protected Long curMacs;
        @JsonProperty("prevMacs")
        protected Long prevMacs;
        @JsonProperty("macsErr")
        protected Long curErrMacs;
        @JsonProperty("prevMacsErr")
        protected Long prevErrMacs;
        @JsonProperty("macsFail")
        protected Long curFailMacs;
        @JsonProperty("prevMacsFail")
        protected Long prevFailMacs;
        @JsonProperty("period")
        protected PeriodDto period;

        /**
         * startTime and endTime are epoch seconds read as UTC and must be non-null because they
         * unbox to long; for example, 0 becomes 1970-01-01T00:00.
         */
        public DrilldownValuePair(Float current, Float prev, Long curMacs, Long prevMacs, Long startTime,
                Long endTime, Long curErrMacs, Long prevErrMacs, Long currFailMacs, Long prevFailMacs) {
            this.current = current;
            this.prev = prev;
            this.curMacs = curMacs;
            this.prevMacs = prevMacs;
            this.curErrMacs = curErrMacs;
            this.prevErrMacs = prevErrMacs;
            this.curFailMacs = currFailMacs;
            this.prevFailMacs = prevFailMacs;
            period = new PeriodDto();
            period.setStartDate(LocalDateTime.ofEpochSecond(startTime, 0, ZoneOffset.UTC));
            period.setEndDate(LocalDateTime.ofEpochSecond(endTime, 0, ZoneOffset.UTC));
        }

        /**
         * Narrows the doubles to float and keeps null as null; error counts, failure counts and
         * period stay null.
         */
        public DrilldownValuePair(Double current, Double prev, Long currMacs, Long prevMacs) {
            this.current = current != null ? current.floatValue() : null;
            this.prev = prev!= null ? prev.floatValue() : null;
            this.curMacs = currMacs;
            this.prevMacs = prevMacs;
        }
    }

    /**
     * Tree node whose children live in subresults; the custom serializer writes its fields by hand
     * instead of through bean serialization.
     */
    @JsonSerialize(using = DrillDownTreeSerializer.class)
    @Data
    @ToString(callSuper = true, exclude = "subresults")
    @AllArgsConstructor
    @NoArgsConstructor
    @Builder
    public static class KqiDrilldownValue {
        protected String id;
        @JsonProperty("itv1")
        protected DrilldownValuePair itv1;
        @JsonProperty("itv2")
        protected DrilldownValuePair itv2;
        @JsonProperty("broadband")
        protected DrilldownValuePair broadband;
        @JsonInclude(value = JsonInclude.Include.NON_NULL)
        protected List<KqiDrilldownValue> subresults;

        /**
         * Returns the first non-null of itv1, itv2 and broadband, so a node filled for one service
         * yields that service's pair; JsonIgnore keeps it out of the JSON.
         */
        @JsonIgnore
        public DrilldownValuePair getValue() {
            return itv1 != null ? itv1 : (itv2 != null ? itv2 : broadband);
        }
    }

    public static final class DrillDownTreeSerializer extends JsonSerializer<KqiDrilldownValue> {

        @Override
        public void serialize(KqiDrilldownValue value, JsonGenerator gen, SerializerProvider serializers)
                throws IOException, JsonProcessingException {
            // A null node produces no output at all, not even an empty object.
            if (value != null) {
                gen.writeStartObject();
                gen.writeStringField("id", value.id);
                // Missing pairs are written as explicit JSON nulls, so all three keys always
                // appear in each written object.
                gen.writeObjectField("itv1", value.itv1);
                gen.writeObjectField("itv2", value.itv2);
                gen.writeObjectField("broadband", value.broadband);
                // The children key is omitted when the list is null or empty; null children are
                // skipped, and writeObject hands each child back to Jackson for serialization.
                if (CollectionUtils.isNotEmpty(value.subresults)) {
                    gen.writeFieldName(getFieldName(value));
                    gen.writeStartArray();
                    for (KqiDrilldownValue obj : value.subresults) {
                        if (obj != null) {
                            gen.writeObject(obj);
                        }
                    }
                    gen.writeEndArray();
                }
                gen.writeEndObject();
            }
        }

        /**
         * Names the key for a node's children by the node's own level: county nodes use
         * "subresults", RF nodes "counties", MRF nodes "rf", and a plain node falls through to
         * "mrf". The three subclasses are siblings, so the order of the checks does not change the
         * result.
         */
        private String getFieldName(KqiDrilldownValue value) {
            if (value instanceof CountiesDrilldownValue) {
                return "subresults";
            }
            if (value instanceof RfDrilldownValue) {
                return "counties";
            }
            if (value instanceof MrfDrilldownValue) {
                return "rf";
            }
            return "mrf";
        }
    }

    @EqualsAndHashCode(callSuper = true)
    @Data
    @ToString(callSuper = true)
    @NoArgsConstructor
    public static class MrfDrilldownValue extends KqiDrilldownValue {
        public MrfDrilldownValue(String id, DrilldownValuePair itv1, DrilldownValuePair itv2, DrilldownValuePair broadband, List<KqiDrilldownValue> subresults) {
            super(id, itv1, itv2, broadband, subresults);
        }
    }

    @EqualsAndHashCode(callSuper = true)
    @Data
    @ToString(callSuper = true)
    @NoArgsConstructor
    public static class RfDrilldownValue extends KqiDrilldownValue {
        public RfDrilldownValue(String id, DrilldownValuePair itv1, DrilldownValuePair itv2, DrilldownValuePair broadband, List<KqiDrilldownValue> subresults) {
            super(id, itv1, itv2, broadband, subresults);
        }
    }

    @EqualsAndHashCode(callSuper = true)
    @Data
    @ToString(callSuper = true)
    @NoArgsConstructor
    public static class CountiesDrilldownValue extends KqiDrilldownValue {
        public CountiesDrilldownValue(String id, DrilldownValuePair itv1, DrilldownValuePair itv2, DrilldownValuePair broadband, List<KqiDrilldownValue> subresults) {
            super(id, itv1, itv2, broadband, subresults);
        }
    }

    /**
     * CGS and MRF share MrfDrilldownValue and NONE gives the base class; any other level returns
     * null, so callers must check the result. Each node gets its own mutable empty list for
     * children to be added later. For example, level RF gives an RfDrilldownValue whose children
     * are written under "counties".
     */
    public static KqiDrilldownValue buildValue(DrilldownValuePair itv1, DrilldownValuePair itv2,
                DrilldownValuePair broadband, String id, LocationGroupingType level) {
        switch (level) {
            case CGS:
            case MRF:
                return new MrfDrilldownValue(id, itv1, itv2, broadband, new ArrayList<>());
            case RF:
                return new RfDrilldownValue(id, itv1, itv2, broadband, new ArrayList<>());
            case COUNTY:
                return new CountiesDrilldownValue(id, itv1, itv2, broadband, new ArrayList<>());
            case NONE:
                return new KqiDrilldownValue(id, itv1, itv2, broadband, new ArrayList<>());
            default:
                return null;
        }
    }

    public static final class KqiValuePrecisionSerializer extends JsonSerializer<Float> {
        @Override
        public void serialize(Float value, JsonGenerator gen, SerializerProvider serializers)
                throws IOException {

            // NaN and infinity have no JSON number form, so they are written as null, the same as
            // a missing value.
            if (value == null || value.isNaN() || value.isInfinite()) {
                gen.writeNull();
            } else {
                // BigDecimal.valueOf widens the float to double before rounding, so 0.12345f
                // becomes 0.12345000356435776 and rounds half-up to 0.1235, while 1.5f is written
                // as 1.5000.
                gen.writeNumber(BigDecimal.valueOf(value).setScale(4, RoundingMode.HALF_UP));
            }
        }
    }

    /**
     * Each field holds the root of one indicator's tree under the uppercase JSON name given in its
     * annotation; a field that is never set stays null.
     */
    @JsonProperty("KAB")
    private KqiDrilldownValue kab;
    @JsonProperty("KGS")
    private KqiDrilldownValue kgs;
    @JsonProperty("KSPD")
    private KqiDrilldownValue kspd;
    @JsonProperty("KGS_RF")
    private KqiDrilldownValue kgsRf;
    @JsonProperty("KGS_MRF")
    private KqiDrilldownValue kgsMrf;
    @JsonProperty("KGS_CGS_VB")
    private KqiDrilldownValue kgsCgsVb;
    @JsonProperty("KGS_CGS_TS")
    private KqiDrilldownValue kgsCgsTs;
    @JsonProperty("KGS_PVR")
    private KqiDrilldownValue kgsPvr;
    @JsonProperty("INET")
    private KqiDrilldownValue kinternet;

    @JsonProperty("KMSPD")
    private KqiDrilldownValue kmspd;
    @JsonProperty("KRSPD")
    private KqiDrilldownValue krspd;
    @JsonProperty("KRSPD_B2B")
    private KqiDrilldownValue krspdB2b;
    @JsonProperty("KAB_B2B_DEG")
    private KqiDrilldownValue kabB2bDeg;
    @JsonProperty("KAB_B2B_FAILURE")
    private KqiDrilldownValue kabB2bFailure;

}
