/*
 * Serializes a hand-built KQI drilldown tree with the context's ObjectMapper and checks the JSON
 * layout by path. It then checks the LocationDict indexes and the level and type lookup helpers of
 * SubscriberType and LocationGroupingType. The second test checks fields that appear when
 * CountBaseResult and KqiResultDynamicDto are serialized.
 */
package com.privera.sqm.kqi;

import static org.assertj.core.api.Assertions.assertThat;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.privera.sqm.backend.common.domain.dto.common.LocationDict;
import com.privera.sqm.backend.common.domain.dto.common.LocationDto;
import com.privera.sqm.backend.common.domain.dto.common.LocationDto.County;
import com.privera.sqm.backend.common.domain.dto.common.LocationDto.Rf;
import com.privera.sqm.backend.common.domain.dto.dashboard.CountBaseResult;
import com.privera.sqm.backend.common.domain.dto.dashboard.KqiDashboardDrilldownDto;
import com.privera.sqm.backend.common.domain.dto.dashboard.KqiDashboardDrilldownDto.DrilldownValuePair;
import com.privera.sqm.backend.common.domain.dto.dashboard.KqiDashboardDrilldownDto.KqiDrilldownValue;
import com.privera.sqm.backend.common.domain.dto.dashboard.KqiResultDynamicDto;
import com.privera.sqm.backend.common.domain.dto.dashboard.enums.ProductType;
import com.privera.sqm.backend.common.domain.kpi.kqi.enums.LocationGroupingType;
import com.privera.sqm.backend.common.domain.kpi.kqi.enums.SubscriberType;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest
class DashboardDtoTest {

    /**
     * The mapper is injected from the context rather than created, so the application's Jackson
     * configuration governs the output checked here.
     */
    @Autowired private ObjectMapper mapper;

    @Test
    void j32_dashboardDtos() throws Exception {
        // The same pair feeds every node, and its values trace to the JSON below: 0.123456f
        // becomes current, NaN becomes prev, 10 and 9 become macs and prevMacs, 3600 becomes the
        // period end and 1 becomes macsErr.
        DrilldownValuePair pair = new DrilldownValuePair(0.123456f, Float.NaN, 10L, 9L, 0L, 3600L, 1L, 2L, 0L, 0L);
        // The slot the pair is passed in picks the product key: the first slot gives itv1, the
        // second itv2 and the third broadband, as the JSON paths below show.
        KqiDrilldownValue root = KqiDashboardDrilldownDto.buildValue(pair, null, null, "all", LocationGroupingType.NONE);
        KqiDrilldownValue mrf = KqiDashboardDrilldownDto.buildValue(pair, null, null, "1", LocationGroupingType.MRF);
        KqiDrilldownValue rf = KqiDashboardDrilldownDto.buildValue(null, pair, null, "r1", LocationGroupingType.RF);
        KqiDrilldownValue county = KqiDashboardDrilldownDto.buildValue(null, null, pair, "c1", LocationGroupingType.COUNTY);
        // Nesting runs root, MRF, RF, county and a leaf; in the JSON the children appear under
        // mrf, rf, counties and, below the county, subresults.
        root.getSubresults().add(mrf);
        mrf.getSubresults().add(rf);
        rf.getSubresults().add(county);
        county.getSubresults().add(KqiDashboardDrilldownDto.buildValue(pair, null, null, "x", LocationGroupingType.NONE));
        KqiDashboardDrilldownDto dto = new KqiDashboardDrilldownDto();
        // Only KAB is set, so KGS is written as an explicit null.
        dto.setKab(root);

        JsonNode json = mapper.readTree(mapper.writeValueAsString(dto));
        // 0.123456 is written rounded to four places, 0.1235; isEqualByComparingTo ignores the
        // scale of the decimal.
        assertThat(json.at("/KAB/itv1/current").decimalValue()).isEqualByComparingTo("0.1235");
        // NaN is written as JSON null, not as a number.
        assertThat(json.at("/KAB/itv1/prev").isNull()).isTrue();
        assertThat(json.at("/KAB/itv1/macsErr").asLong()).isEqualTo(1L);
        // 3600 seconds after the epoch gives one in the morning of the epoch day, written as a
        // local date-time with no offset.
        assertThat(json.at("/KAB/itv1/period/end_date").asText()).isEqualTo("1970-01-01T01:00:00");
        assertThat(json.at("/KAB/mrf/0/rf/0/counties/0/subresults/0/id").asText()).isEqualTo("x");
        assertThat(json.at("/KAB/mrf/0/rf/0/itv2/macs").asLong()).isEqualTo(10L);
        assertThat(json.at("/KAB/mrf/0/rf/0/counties/0/broadband/prevMacs").asLong()).isEqualTo(9L);
        // The leaf's empty subresults list is left out of the JSON altogether.
        assertThat(json.at("/KAB/mrf/0/rf/0/counties/0/subresults/0/subresults").isMissingNode()).isTrue();
        assertThat(json.get("KGS").isNull()).isTrue();

        // One MRF holds two RFs; county c1 appears under both RFs, and one county has a null id.
        LocationDict dict = new LocationDict(List.of(new LocationDto("1", List.of(
                new Rf("r1", List.of(new County("c1"), new County("c2"))),
                new Rf("r2", List.of(new County("c1"), new County(null)))))));
        assertThat(dict.getMrfRfMap().get("1")).extracting(Rf::getId).containsExactly("r1", "r2");
        assertThat(dict.getRfCountiesMap().get("r1")).extracting(County::getId).containsExactly("c1", "c2");
        // The county with a null id is not indexed, so only c1 and c2 are keys.
        assertThat(dict.getCountiesMap()).containsOnlyKeys("c1", "c2");
        // c1 maps to two entries, one from each RF it belongs to.
        assertThat(dict.getCountiesMap().get("c1")).hasSize(2);

        assertThat(SubscriberType.getSubscriberTypeByName("SubscriberIP")).isEqualTo(SubscriberType.BROADBAND);
        // The name lookup matches "SubscriberIP"; the shorter "IP" gives null.
        assertThat(SubscriberType.getSubscriberTypeByName("IP")).isNull();
        assertThat(SubscriberType.getSubscriberTypeByProduct(ProductType.ITV2)).isEqualTo(SubscriberType.IPTV);
        // NONE has no subscriber type, so the lookup gives null.
        assertThat(SubscriberType.getSubscriberTypeByProduct(ProductType.NONE)).isNull();
        assertThat(LocationGroupingType.getLocationSubLevel(LocationGroupingType.NONE)).isEqualTo(LocationGroupingType.MRF);
        // COUNTY is the lowest level, so its sub level is itself; MRF's super level is NONE, the
        // top.
        assertThat(LocationGroupingType.getLocationSubLevel(LocationGroupingType.COUNTY)).isEqualTo(LocationGroupingType.COUNTY);
        assertThat(LocationGroupingType.getLocationSuperLevel(LocationGroupingType.COUNTY)).isEqualTo(LocationGroupingType.RF);
        assertThat(LocationGroupingType.getLocationSuperLevel(LocationGroupingType.MRF)).isEqualTo(LocationGroupingType.NONE);
    }

    @Test
    void j32_countsAndDynamicResultsAsJson() throws Exception {
        JsonNode counts = mapper.readTree(mapper.writeValueAsString(CountBaseResult.builder().total(10L).active(4L).build()));
        // prc is derived as active over total in percent: 4 / 10 * 100 = 40.0.
        assertThat(counts.get("prc").asDouble()).isEqualTo(40.0);
        JsonNode dynamic = mapper.readTree(mapper.writeValueAsString(KqiResultDynamicDto.builder().projectionId("7").build()));
        // values was never set on the builder, yet it is still written as an array.
        assertThat(dynamic.get("values").isArray()).isTrue();
    }
}
