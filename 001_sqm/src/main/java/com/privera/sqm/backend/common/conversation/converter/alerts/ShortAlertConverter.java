/*
 * Builds the ShortAlertDto summary of a SimpleAlert: timing, regional and policy identifiers,
 * subscriber fields, a combined notification status, segments, platform and a readable object
 * name. Most fields come from the alert's property map, each with its own default of an empty
 * string or null. The object name is filled from a macro template picked in order: a matching
 * function entry in the optional PolicyMetadataDict, then a fixed template per PolicyType, then
 * the alert's source string. When policy type or object type cannot be parsed, the failure is
 * logged and the field becomes null; the conversion itself still completes.
 */
package com.privera.sqm.backend.common.conversation.converter.alerts;

import com.privera.sqm.alert.data.model.AlertProperties;
import com.privera.sqm.alert.data.model.SimpleAlert;
import com.privera.sqm.backend.common.domain.Platform;
import com.privera.sqm.backend.common.domain.dto.alert.ShortAlertDto;
import com.privera.sqm.backend.common.domain.policy.Policy;
import com.privera.sqm.backend.common.domain.policy.Policy.ObjectType;
import com.privera.sqm.backend.common.domain.policy.Policy.PolicyType;
import com.privera.sqm.backend.common.util.AlertTextMacroFormatter;
import com.privera.sqm.dictionary.PolicyMetadataDict;
import com.privera.sqm.dictionary.domain.policy.metadata.PolicyMetadata;
import com.privera.sqm.dictionary.domain.policy.metadata.PolicyObject;
import com.privera.sqm.notifications.data.model.CommonAlertNotificationResponse;
import com.privera.sqm.notifications.data.model.NotificationResponse;
import com.privera.sqm.service.util.UtilService;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.convert.converter.Converter;
import org.springframework.stereotype.Component;

import static com.privera.sqm.alert.data.model.AlertProperties.AlertPropertiesKeys.BLACKLIST;
import static com.privera.sqm.alert.data.model.AlertProperties.AlertPropertiesKeys.EXT_CASE_ID;
import static com.privera.sqm.alert.data.model.AlertProperties.AlertPropertiesKeys.INN;
import static com.privera.sqm.alert.data.model.AlertProperties.AlertPropertiesKeys.MAC;
import static com.privera.sqm.alert.data.model.AlertProperties.AlertPropertiesKeys.MRF_ID;
import static com.privera.sqm.alert.data.model.AlertProperties.AlertPropertiesKeys.NLS;
import static com.privera.sqm.alert.data.model.AlertProperties.AlertPropertiesKeys.PLATFORM;
import static com.privera.sqm.alert.data.model.AlertProperties.AlertPropertiesKeys.POLICY_DESCRIPTION;
import static com.privera.sqm.alert.data.model.AlertProperties.AlertPropertiesKeys.POLICY_NAME;
import static com.privera.sqm.alert.data.model.AlertProperties.AlertPropertiesKeys.POLICY_OBJECT_TYPE;
import static com.privera.sqm.alert.data.model.AlertProperties.AlertPropertiesKeys.POLICY_TYPE;
import static com.privera.sqm.alert.data.model.AlertProperties.AlertPropertiesKeys.REGION_ID;
import static com.privera.sqm.alert.data.model.AlertProperties.AlertPropertiesKeys.SAN;
import static com.privera.sqm.alert.data.model.AlertProperties.AlertPropertiesKeys.SEGMENT;
import static com.privera.sqm.alert.data.model.AlertProperties.AlertPropertiesKeys.SEGMENT_B2B;
import static com.privera.sqm.alert.data.model.AlertProperties.AlertPropertiesKeys.SERVICE_CLASS;
import static com.privera.sqm.alert.data.model.AlertProperties.AlertPropertiesKeys.SERVICE_ID;
import static com.privera.sqm.alert.data.model.AlertProperties.AlertPropertiesKeys.SUPPRESSION_STATUS;
import static com.privera.sqm.alert.data.model.AlertProperties.AlertPropertiesKeys.TOP;
import static com.privera.sqm.alert.data.model.AlertProperties.AlertPropertiesKeys.VIP;

@Component
public class ShortAlertConverter implements Converter<SimpleAlert, ShortAlertDto> {
    private static final Logger log = LoggerFactory.getLogger(ShortAlertConverter.class);
    /**
     * Fixed object-name templates; each ${NAME} placeholder is filled by AlertTextMacroFormatter
     * from the alert properties, and they are used only when the metadata dictionary yields no
     * template.
     */
    protected static final String OBJECT_TEMPLATE_SMART_SPY_SIMPLE = "SAN=${SAN}, Л/С=${NLS}";
    protected static final String OBJECT_TEMPLATE_VB_COMMON = "IP оборудования: ${ANALYZER_IP},\nStream: ${CH_ID}";
    protected static final String OBJECT_TEMPLATE_VB_MULTICAST = "IP оборудования: ${ANALYZER_IP},\nMulticast IP: ${MCAST_IP}";
    protected static final String OBJECT_TEMPLATE_ACC_AGG = "IP оборудования: ${DEVICE_IP},\nHostname: ${DEVICE_NAME}";
    protected static final String OBJECT_TEMPLATE_KQI_COMMON = "${KQI_PROJECTION_NAME}";
    /**
     * Matched with an exact, case-sensitive String.equals against the SUPPRESSION_STATUS property.
     */
    public static final String SUPPRESSED_SUPPRESSION_STATUS = "SUPPRESSED";

    /**
     * Optional injection: without such a bean the field stays null, getPolicyMetadata returns
     * null, and object names come from the fixed templates or the alert source.
     */
    @Autowired(required = false)
    private PolicyMetadataDict policyMetadataDict;

    /**
     * The default applies only when the property is absent (null); a property holding an empty
     * string is returned as is.
     */
    private static String getFieldFromProperty(SimpleAlert source, AlertProperties.AlertPropertiesKeys key, String defaultValue) {
        String val = source.getAlertProperties().findProperty(key);
        if (val == null) {
            return defaultValue;
        }
        return val;
    }

    @Override
    public ShortAlertDto convert(SimpleAlert source) {

        ShortAlertDto result = new ShortAlertDto();

        // A null or zero end date marks an open alert: its duration runs to the current time and
        // endDate stays unset. Example: start 1000, end 0, now 5000 gives a duration of 4000 ms.
        Long endDate = source.getEndDate();
        Long calculatedEndDate;
        if (endDate == null || endDate.equals(0L)) {
            calculatedEndDate = System.currentTimeMillis();
        } else {
            calculatedEndDate = source.getEndDate();
            result.setEndDate(LocalDateTime.ofInstant(Instant.ofEpochMilli(source.getEndDate()), ZoneOffset.UTC));
        }
        result.setDuration(calculatedEndDate - source.getStartDate());
        // Epoch milliseconds are converted at UTC, so the LocalDateTime values hold UTC wall-clock
        // time with no zone attached.
        result.setStartDate(LocalDateTime.ofInstant(Instant.ofEpochMilli(source.getStartDate()), ZoneOffset.UTC));
        result.setId(source.getId());
        result.setMrf(getFieldFromProperty(source, MRF_ID, ""));
        result.setRf(getFieldFromProperty(source, REGION_ID, ""));
        result.setPolicyName(getFieldFromProperty(source, POLICY_NAME, ""));
        // A null policy id stays null instead of becoming the string "null".
        result.setPolicyId(Objects.toString(source.getPolicyId(), null));
        result.setClosed(source.isClosed());
        result.setObject(generateObjectName(source));
        result.setSan(getFieldFromProperty(source, SAN, null));
        result.setNls(getFieldFromProperty(source, NLS, null));
        result.setMac(getFieldFromProperty(source, MAC, null));
        // VIP and TOP are true only when the property is exactly "1"; "true", "01" or a missing
        // value all give false.
        result.setVip(StringUtils.equals("1", getFieldFromProperty(source, VIP, null)));
        result.setTop(StringUtils.equals("1", getFieldFromProperty(source, TOP, null)));
        result.setServiceClass(getFieldFromProperty(source, SERVICE_CLASS, null));
        result.setServiceId(getFieldFromProperty(source, SERVICE_ID, null));
        // One status is derived from all nine channel keys together by the shared helper.
        NotificationResponse.NotificationStatus notificationStatus = CommonAlertNotificationResponse.getNotificationStatus(source.getAlertProperties(),
                AlertProperties.AlertPropertiesKeys.NOTIFICATION_CRM,
                AlertProperties.AlertPropertiesKeys.NOTIFICATION_CBR,
                AlertProperties.AlertPropertiesKeys.NOTIFICATION_KTP,
                AlertProperties.AlertPropertiesKeys.NOTIFICATION_ASRZ,
                AlertProperties.AlertPropertiesKeys.NOTIFICATION_CRM_7_5,
                AlertProperties.AlertPropertiesKeys.NOTIFICATION_SAP_CRM,
                AlertProperties.AlertPropertiesKeys.NOTIFICATION_CMS_TTM,
                AlertProperties.AlertPropertiesKeys.NOTIFICATION_SMS,
                AlertProperties.AlertPropertiesKeys.NOTIFICATION_EMAIL);
        // The status field is left unset when the helper returns null or UNKNOWN, so clients see
        // no status instead of the text "UNKNOWN".
        if (notificationStatus != null && !NotificationResponse.NotificationStatus.UNKNOWN.equals(notificationStatus)) {
            result.setNotificationStatus(notificationStatus.toString());
        }
        result.setExternalId(getFieldFromProperty(source, EXT_CASE_ID, ""));
        result.setType(source.getPolicyGroup());
        // These calls parse the same properties that generateObjectName already parsed, so a bad
        // POLICY_TYPE or POLICY_OBJECT_TYPE gets logged twice per conversion.
        result.setObjectType(getPolicyObjectType(source));
        result.setPolicyType(getPolicyType(source));
        result.setSuppressed(SUPPRESSED_SUPPRESSION_STATUS.equals(getFieldFromProperty(source, SUPPRESSION_STATUS, null)));
        // A platform already set on the alert wins; the PLATFORM property is consulted only when
        // that is null, and an empty or missing property leaves the platform null.
        Platform platform = source.getPlatform();
        if (platform == null) {
            String platformName = source.getAlertProperties().findProperty(PLATFORM);
            if (StringUtils.isNotEmpty(platformName)) {
                platform = Platform.of(platformName);
            }
        }
        // A missing segment passes an empty string to segmentIndexToEnum, and SEGMENT_B2B is
        // handled the same way.
        String segmentIndex = getFieldFromProperty(source, SEGMENT, "");
        result.setSegment(UtilService.segmentIndexToEnum(segmentIndex));
        String segmentB2bIndex = getFieldFromProperty(source, SEGMENT_B2B, "");
        result.setSegmentB2b(UtilService.segmentIndexToEnum(segmentB2bIndex));
        result.setInn(getFieldFromProperty(source, INN, ""));
        result.setPlatform(platform);
        // The flag depends on key presence alone, so a BLACKLIST key with any value, even an empty
        // one, sets it.
        result.setFromBlacklist(source.getAlertProperties().containsKey(BLACKLIST.name()));
        result.setDescription(getFieldFromProperty(source, POLICY_DESCRIPTION, ""));
        return result;
    }

    /**
     * Any failure, including a NullPointerException when the property map is null, is logged with
     * the whole alert and gives null, which later makes getObjectTemplate skip the dictionary
     * lookup.
     */
    protected PolicyType getPolicyType(SimpleAlert update) {
        try {
            String policyTypeString = update.getAlertProperties().findProperty(POLICY_TYPE);
            return PolicyType.getEnumeratedPolicyType(policyTypeString);
        } catch (NullPointerException npe) {
            log.error("Null in policy group {}", update);
        } catch (Exception ex) {
            log.error("Unable to parse policy group {}", update);
        }

        return null;
    }

    /**
     * A missing property makes valueOf throw NullPointerException, and a name that is not a
     * constant throws IllegalArgumentException; both are logged, and the method returns null.
     */
    protected Policy.ObjectType getPolicyObjectType(SimpleAlert update) {
        try {
            return ObjectType.valueOf(update.getAlertProperties().findProperty(POLICY_OBJECT_TYPE));
        } catch (NullPointerException npe) {
            log.error("Null in policy ObjectType {}", update);
        } catch (Exception ex) {
            log.error("Unable to parse policy ObjectType {}", update);
        }
        return null;
    }

    protected String generateObjectName(SimpleAlert source) {
        String template = getObjectTemplate(source);
        return AlertTextMacroFormatter.formatTextWithAlertsMacro(template, source.getAlertProperties());
    }

    /**
     * Only when both object type and policy type parse is the dictionary consulted. For CUSTOM
     * policies the raw POLICY_TYPE text is used as the function name, so custom functions can
     * match by their own names; other types use the enum's toString. An empty result falls back to
     * the fixed template, then to the alert source, and any exception is logged at debug and
     * yields null.
     */
    protected String getObjectTemplate(SimpleAlert source) {
        try {
            ObjectType objectType = getPolicyObjectType(source);
            PolicyType policyType = getPolicyType(source);
            String template = null;
            if (objectType != null && policyType != null) {
                String policyTypeString = null;
                if (PolicyType.CUSTOM.equals(policyType)) {
                    policyTypeString = source.getAlertProperties().findProperty(POLICY_TYPE);
                } else {
                    policyTypeString = policyType.toString();
                }
                PolicyObject.DictPolicyFunction policyFunction = getPolicyMetadata(objectType, policyTypeString, source.getPlatform());
                template = Objects.nonNull(policyFunction) ? policyFunction.getObjectTemplate() : null;
            }
            if (StringUtils.isEmpty(template)) {
                template = getStaticObjectTemplate(policyType);
                if (StringUtils.isEmpty(template)) {
                    template = source.getSource();
                }
            }
            return template;
        } catch (Exception e) {
            log.debug("Unable to parse policy meta for id {}", source.getId());
        }
        return null;
    }

    /**
     * Maps groups of policy types to the shared fixed templates; a null type or an unlisted type
     * leaves the template null, which sends the caller to the alert's source string.
     */
    @Deprecated
    private String getStaticObjectTemplate(PolicyType policyType) {
        String template = null;
        if (policyType != null) {
            switch (policyType) {
                case SMART_SPY_SIMPLE:
                    template = OBJECT_TEMPLATE_SMART_SPY_SIMPLE;
                    break;
                case VB_UNICAST_SIMPLE:
                case VB_UNICAST_CHANNEL_COUNT:
                    template = OBJECT_TEMPLATE_VB_COMMON;
                    break;
                case VB_MULTICAST_CHANNEL_PRC_COUNT:
                case VB_MULTICAST_SIMPLE:
                    template = OBJECT_TEMPLATE_VB_MULTICAST;
                    break;
                case KQI_SIMPLE:
                    template = OBJECT_TEMPLATE_KQI_COMMON;
                    break;
                case SMART_SPY_PRC_ACC_DEVICE:
                case SMART_SPY_PRC_AGG_DEVICE:
                case SMART_SPY_PRC_PE_DEVICE:
                case SMART_SPY_PE_DEVICE:
                case SMART_SPY_ACC_DEVICE:
                case SMART_SPY_AGG_DEVICE:
                case NATQOE_PE_DEVICE:
                case NATQOE_ACC_DEVICE:
                case NATQOE_AGG_DEVICE:
                case RADACCT_PE_DEVICE:
                case RADACCT_ACC_DEVICE:
                case RADACCT_AGG_DEVICE:
                case NATQOE_PRC_PE_DEVICE:
                case NATQOE_PRC_ACC_DEVICE:
                case NATQOE_PRC_AGG_DEVICE:
                case RADACCT_PRC_PE_DEVICE:
                case RADACCT_PRC_ACC_DEVICE:
                case RADACCT_PRC_AGG_DEVICE:
                    template = OBJECT_TEMPLATE_ACC_AGG;
                    break;
                default:
                    log.trace("Unable to get Object name template for function {}", policyType);
            }
        }
        return template;
    }

    /**
     * Takes the first dictionary object whose name equals objectType.name(), then the first of its
     * functions that passes the platform check and whose function name equals policyTypeString.
     * List order decides between duplicates; a missing function is logged as an error and a
     * missing object as a warning, and both cases return null.
     */
    private PolicyObject.DictPolicyFunction getPolicyMetadata(ObjectType objectType, String policyTypeString, Platform platform) {
        if (policyMetadataDict != null) {
            PolicyMetadata metadata = policyMetadataDict.getFullPolicyMetadata();
            PolicyObject object = metadata.getObjects().stream()
                    .filter(m -> objectType.name().equals(m.getObjectName()))
                    .findFirst().orElse(null);
            if (object != null) {
                PolicyObject.DictPolicyFunction function = object.getFunctions()
                        .stream()
                        .filter(f -> checkPlatform(f.getPlatform(), platform))
                        .filter(f -> policyTypeString.equals(f.getFunctionName()))
                        .findFirst().orElse(null);
                if (function == null) {
                    log.error("Unable to get policy metadata function for {} {}", objectType, policyTypeString);
                } else {
                    return function;
                }
            } else {
                log.warn("Unable to determinate alert policy function {}", objectType);
            }
        }
        return null;
    }

    /**
     * Either side being null, or a required NONE, acts as a wildcard; otherwise names are compared
     * ignoring case, so a function tagged with the platform name in lower case still matches.
     */
    private boolean checkPlatform(String available, Platform required) {
        if (available == null || required == null || Platform.NONE.equals(required)) {
            return true;
        } else {
            return StringUtils.equalsIgnoreCase(available, required.name());
        }
    }
}
