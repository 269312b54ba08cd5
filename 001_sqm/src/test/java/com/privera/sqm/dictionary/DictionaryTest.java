/*
 * Starts the full Spring Boot context and checks that each injected dictionary bean answers
 * lookups with the entries the test context loads. The areas covered are the network hierarchy,
 * OSM county mapping, address and time-zone maps, segments, policy metadata, descriptions and
 * thresholds, equipment, macros, B2B settings and SLTU device data. Each test only reads bean
 * state, except osmRegionWithoutAffiliateId. That test inserts into the shared region list and
 * removes the entry in a finally block, so later tests that reuse the same cached context see the
 * list as loaded.
 */
package com.privera.sqm.dictionary;

import static org.assertj.core.api.Assertions.assertThat;

import com.privera.sqm.dictionary.domain.Segment;
import com.privera.sqm.dictionary.domain.TvPlatformType;
import com.privera.sqm.dictionary.domain.policy.metadata.PolicyObject.DictPolicyFunction;
import com.privera.sqm.dictionary.domain.policy.metadata.PolicyParameter;
import com.privera.sqm.dictionary.domain.policy.metadata.PolicyScopeMetadata;
import com.privera.sqm.dictionary.domain.sltu.DeviceFunction.DeviceFunctionType;
import com.privera.sqm.dictionary.sltu.DeviceFunctionDict;
import com.privera.sqm.dictionary.sltu.DeviceLevelDict;
import com.privera.sqm.dictionary.sltu.DeviceStatusDict;
import com.privera.sqm.dictionary.sltu.ServiceStatusDict;
import com.privera.sqm.dictionary.sltu.TechFamilyIdDict;
import com.privera.sqm.dictionary.sltu.asrz.AsrzDeviceFunctionDict;
import com.privera.sqm.dictionary.sltu.tehnograd.TehnogradDeviceFunctionDict;
import com.privera.sqm.dictionary.sltu.tehnograd.TehnogradTechNameDict;

import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest
class DictionaryTest {

    @Autowired private MrfDict mrfDict;
    @Autowired private RegionDict regionDict;
    @Autowired private SipalRegionDict sipalRegionDict;
    @Autowired private BranchDict branchDict;
    @Autowired private CountyDict countyDict;
    @Autowired private MrfAgentDict mrfAgentDict;
    @Autowired private CgsToMrfDict cgsToMrfDict;
    @Autowired private CountyMappingData countyMappingData;
    @Autowired private BrasDict brasDict;
    @Autowired private EcoNatMappingData ecoNatMappingData;
    @Autowired private RegionTimeZoneDict regionTimeZoneDict;
    @Autowired private FingerprintDict fingerprintDict;
    @Autowired private SegmentDict segmentDict;
    @Autowired private SegmentB2bDict segmentB2bDict;
    @Autowired private PolicyMetadataDict policyMetadataDict;
    @Autowired private GraphDescriptionDict graphDescriptionDict;
    @Autowired private KqiDescriptionDict kqiDescriptionDict;
    @Autowired private KqiThresholdDict kqiThresholdDict;
    @Autowired private ServiceClassDict serviceClassDict;
    @Autowired private ManufactureDict manufactureDict;
    @Autowired private ModelQueryDict modelQueryDict;
    @Autowired private MacroDict macroDict;
    @Autowired private BlacklistDict blacklistDict;
    @Autowired private B2bMetricsDict b2bMetricsDict;
    @Autowired private B2bScheduleDict b2bScheduleDict;
    @Autowired private DeviceFunctionDict deviceFunctionDict;
    @Autowired private AsrzDeviceFunctionDict asrzDeviceFunctionDict;
    @Autowired private TehnogradDeviceFunctionDict tehnogradDeviceFunctionDict;
    @Autowired private DeviceLevelDict deviceLevelDict;
    @Autowired private DeviceStatusDict deviceStatusDict;
    @Autowired private ServiceStatusDict serviceStatusDict;
    @Autowired private TechFamilyIdDict techFamilyIdDict;
    @Autowired private TehnogradTechNameDict tehnogradTechNameDict;

    @Test
    void networkHierarchy() {
        // The same MRF records are indexed by two different numeric ids: 101 in the first map
        // resolves to SQM id 1, and 202 in the second map resolves to short name NW.
        assertThat(mrfDict.getMrfByEipMrfId().get(101).getSqmId()).isEqualTo(1);
        assertThat(mrfDict.getMrfBySdpMrfId().get(202).getShortName()).isEqualTo("NW");
        // Short and alternative names are merged into one map, so all three name keys resolve in
        // the same lookup.
        assertThat(mrfDict.getMrfsByShortAndAlterNames()).containsKeys("CENTER", "CNT", "NW");
        // findRegions returns a collection; containsExactly requires exactly one region for id
        // 311, and its affilateId must be "50".
        assertThat(regionDict.findRegions(311)).extracting("affilateId").containsExactly("50");
        assertThat(regionDict.getRegionsByGlobalId().get(2001).getRegionName()).isEqualTo("Saint Petersburg");
        // Branch names and alternative branch names share one key space in the same way.
        assertThat(regionDict.getRegionsByBranchAndAlterNames()).containsKeys("Moscow", "Moscow branch");
        assertThat(sipalRegionDict.getBranchMap()).containsEntry("78", 20);
        assertThat(branchDict.getBranchByAffilateId().get("50").getSqmId()).isEqualTo(1);
        // Counties are grouped per region id; region 1001 holds exactly one county, c-1001.
        assertThat(countyDict.getCountyByRegionId().get(1001)).extracting("id").containsExactly("c-1001");
        assertThat(mrfAgentDict.getMrfAgentMap().get(102).getName()).isEqualTo("agent-nw");
        assertThat(cgsToMrfDict.getDict()).containsEntry("cgs-center", "CENTER");
    }

    @Test
    void osmCountyMapping() {
        // The lookup goes from the county's global id string to its OSM record; the MRF id comes
        // back as the string "101", not a number.
        CountyMappingData.County county = countyMappingData.getOsmIdByGlobalId("c-1001");
        assertThat(county.getOsmId()).isEqualTo(51491);
        assertThat(county.getCountyMrfId()).isEqualTo("101");
        // These are reverse lookups: county SQM id to region id, and OSM id 337422 to the record
        // whose SQM global id is "2001".
        assertThat(countyMappingData.getRegionByCountySqmId("c-2001")).isEqualTo("r-78");
        assertThat(countyMappingData.getGlobalIdByOsmId(337422).getSqmGlobalId()).isEqualTo("2001");
        // Only two counties are loaded and their order is not fixed, hence
        // containsExactlyInAnyOrder.
        assertThat(countyMappingData.getCountySqmIds()).containsExactlyInAnyOrder("c-1001", "c-2001");
    }

    @Test
    void osmRegionWithoutAffiliateId() {
        // An empty Region with no affiliate id is put at the head of the list, so
        // findRegionByAfilateId meets it before any real region and must still return r-78 for
        // "78".
        CountyMappingData.Region noAffiliate = new CountyMappingData.Region();
        countyMappingData.getRegions().add(0, noAffiliate);
        try {
            assertThat(countyMappingData.findRegionByAfilateId("78")).get().extracting("regionId").isEqualTo("r-78");
        } finally {
            // This runs even when the assertion fails, so the bean's list goes back to its loaded
            // contents for the other tests.
            countyMappingData.getRegions().remove(noAffiliate);
        }
    }

    @Test
    void addressHostAndTimeZoneMappings() {
        // The BRAS name is keyed by address and MRF id together: the same address under MRF 102
        // has no entry and yields null.
        assertThat(brasDict.getBrasName("192.0.2.1", "101")).isEqualTo("BRAS-MSK-1");
        assertThat(brasDict.getBrasName("192.0.2.1", "102")).isNull();
        // NAT mapping keys join the MRF id and the host with "#".
        assertThat(ecoNatMappingData.getMapping()).containsEntry("102#nat-spb-1", "78");
        assertThat(ecoNatMappingData.getAffilateMap().get(101)).containsExactly("50");
        // The time zone is looked up by MRF id and affiliate id; affiliate 78 has no zone under
        // MRF 101, so the method falls back to "UTC".
        assertThat(regionTimeZoneDict.getTimeZoneStrOrUtcDefault(101, "50")).isEqualTo("Europe/Moscow");
        assertThat(regionTimeZoneDict.getTimeZoneStrOrUtcDefault(101, "78")).isEqualTo("UTC");
        // Fingerprint keys are colon-separated strings.
        assertThat(fingerprintDict.getDict()).containsEntry("4:8:1", "Apple TV");
    }

    @Test
    void segments() {
        // Each segment dictionary has its own default: UNKNOWN for the general one and B2B_SMB for
        // the B2B one.
        assertThat(segmentDict.getDef()).isEqualTo(Segment.UNKNOWN);
        // The mapping goes from a Segment to the raw names that select it; B2B_KKFU has two.
        assertThat(segmentDict.getMapping().get(Segment.B2B_KKFU)).containsExactlyInAnyOrder("kkfu", "key");
        assertThat(segmentB2bDict.getDef()).isEqualTo(Segment.B2B_SMB);
        // containsOnlyKeys fails if any other segment appears in the B2B mapping.
        assertThat(segmentB2bDict.getMapping()).containsOnlyKeys(Segment.B2B_SMB, Segment.B2G_SMB);
    }

    @Test
    void policyMetadata() {
        // function is the instance held in the dictionary's map, so every later assertion reads
        // that same object.
        DictPolicyFunction function = policyMetadataDict.getFunctionsMap().get("STB_NO_SIGNAL");
        assertThat(function.getObjectName()).isEqualTo("STB");
        // The returned value is ignored; the assertions on function below run only after this
        // call, so they see any state it changes in the shared dictionary.
        policyMetadataDict.getFullPolicyMetadata();
        // Parameters come out split into plain parameters, in the order mrf then region, and count
        // parameters, here only duration.
        assertThat(function.getParameters()).extracting(PolicyParameter::getMetaKey).containsExactly("mrf", "region");
        assertThat(function.getCountParameters()).extracting(PolicyParameter::getMetaKey).containsExactly("duration");
        assertThat(function.getScopes()).extracting(PolicyScopeMetadata::getName).containsExactly("MRF", "MAC");
        // A function with no scopes gives an empty list, not null.
        assertThat(policyMetadataDict.getFunctionsMap().get("CUSTOM").getScopes()).isEmpty();
    }

    @Test
    void descriptionsThresholdsAndServiceClasses() {
        // The arguments are metric key, device kind, service and an optional TV platform; with a
        // null platform the general text is returned.
        assertThat(graphDescriptionDict.getGraphDescription("buffering", "stb", "IPTV", null))
                .isEqualTo("Share of views with buffering");
        // Passing IPTV selects the platform-specific text for the same metric, even with a
        // different kind and service.
        assertThat(graphDescriptionDict.getGraphDescription("buffering", "ott", "WINK", TvPlatformType.IPTV))
                .isEqualTo("Share of IPTV views with buffering");
        // An unknown metric returns null rather than a default string.
        assertThat(graphDescriptionDict.getGraphDescription("unknown", "ott", "WINK", null)).isNull();
        assertThat(kqiDescriptionDict.getKqiDescription("NO_SIGNAL")).isEqualTo("No signal events");
        assertThat(kqiThresholdDict.getKqithresholds("ott", "WINK")).extracting("threshold").containsExactly(0.1);
        // A blank kind finds no thresholds, and neither does a kind and service pair without an
        // entry, such as stb with WINK; both give empty lists, not null.
        assertThat(kqiThresholdDict.getKqithresholds(" ", "WINK")).isEmpty();
        assertThat(kqiThresholdDict.getKqithresholds("stb", "WINK")).isEmpty();
        assertThat(serviceClassDict.getServiceClassDisplayName("GOLD")).isEqualTo("Gold");
    }

    @Test
    void manufacturesAndModelQueries() {
        assertThat(manufactureDict.getManufactureByEquipment("ZXA10")).isEqualTo("ZTE");
        // Unknown equipment falls back to "X" instead of null.
        assertThat(manufactureDict.getManufactureByEquipment("unknown")).isEqualTo("X");
        assertThat(manufactureDict.getEquipmentSet()).hasSize(3);
        // Manufacturer names are checked in order, Huawei before ZTE, while the equipment set
        // holds three entries.
        assertThat(manufactureDict.getManufactureNames()).containsExactly("Huawei", "ZTE");
        // Both model queries come back as the SQL text itself.
        assertThat(modelQueryDict.getStbModelQuery()).isEqualTo("select model from stb_models");
        assertThat(modelQueryDict.getOttModelQuery()).isEqualTo("select model from ott_models");
    }

    @Test
    void macroAndBlacklistMetadata() {
        // Operator order matters here: containsExactly expects ">" before "<".
        assertThat(macroDict.getMacroByKey().get("DURATION").getOperators()).containsExactly(">", "<");
        assertThat(macroDict.getFunctions()).extracting("key").containsExactly("COUNT", "SUM");
        assertThat(blacklistDict.getSystems()).containsExactly("CRM", "SQM");
        assertThat(blacklistDict.getReasons()).containsExactly("VIP", "TEST");
    }

    @Test
    void b2bMetricsAndSchedule() {
        assertThat(b2bMetricsDict.getMetrics()).extracting("name").containsExactly("internet", "vpn");
        // Metric groups keep their loaded order, so index 1 is the vpn group; its first metric
        // aggregates with avg.
        assertThat(b2bMetricsDict.getMetrics().get(1).getMetrics().get(0).getAggFunction()).isEqualTo("avg");
        assertThat(b2bScheduleDict.getDefault()).isEqualTo("WORKING_DAYS");
        assertThat(b2bScheduleDict.getNewBie()).isEqualTo("WEEKENDS");
        // Templates keep their order, with start hours 9 then 10.
        assertThat(b2bScheduleDict.getTemplates()).extracting("startHour").containsExactly(9, 10);
    }

    @Test
    void sltuDevices() {
        // Device functions are looked up per MRF short name: CENTER has only bras, while NW has
        // three functions.
        assertThat(deviceFunctionDict.getDeviceFunctionByName("CENTER")).containsOnlyKeys("bras");
        assertThat(deviceFunctionDict.getDeviceFunctionByName("NW")).containsOnlyKeys("access", "aggregation", "provider-edge");
        // A null name returns a map with three entries.
        assertThat(deviceFunctionDict.getDeviceFunctionByName(null)).hasSize(3);
        // The ASRZ dictionary is keyed by DeviceFunctionType instead of by name.
        assertThat(asrzDeviceFunctionDict.getDeviceFunctionByType()).containsKeys(DeviceFunctionType.ACC, DeviceFunctionType.OTHER);
        assertThat(tehnogradDeviceFunctionDict.getDeviceFunctionByName()).containsOnlyKeys("tehnograd-aggregation");
        assertThat(deviceLevelDict.getDeviceFunctionByName().get("level-access").getType()).isEqualTo(DeviceFunctionType.ACC);
        assertThat(deviceStatusDict.getDeviceStatus()).containsEntry(2, "inactive");
        assertThat(serviceStatusDict.getServiceStatus()).containsEntry(1, "working");
        assertThat(techFamilyIdDict.getTechFamilyNameById()).containsEntry(2, "GPON");
        assertThat(tehnogradTechNameDict.getTechNameById().get("FTTB").getDisplayName()).isEqualTo("Ethernet");
        // Two tech names share the display name Optics, so the reverse index maps it to a group of
        // size two.
        assertThat(tehnogradTechNameDict.getTechNameByDisplayName().get("Optics")).hasSize(2);
        // Segment.from turns the numeric code 3 into B2B_SOHO.
        assertThat(Segment.from(3)).isEqualTo(Segment.B2B_SOHO);
    }
}
