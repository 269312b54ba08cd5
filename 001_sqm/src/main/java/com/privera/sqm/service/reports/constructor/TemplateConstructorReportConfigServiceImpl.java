/*
 * Manages report-constructor templates and builds the predicate metadata that the constructor
 * offers for filtering. Creating a template persists each sheet configuration through the sheet
 * service, then saves the template and links the sheets back to it. Deleting a template detaches
 * its sheets and soft-deletes its linked report configs. getConstructorMetadata reads a JSON
 * config from the classpath, keeps only predicates for the chosen table columns, and then,
 * depending on the constructor type, rewrites UNIQ-aggregated predicates or fills "id:name"
 * possible values from dictionaries, enums and stored policies. Predicates are matched either by
 * their full "table.column" key or by the part after the first dot.
 */
package com.privera.sqm.service.reports.constructor;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.collect.Sets;
import com.privera.sqm.backend.common.domain.HistoryLog;
import com.privera.sqm.backend.common.domain.Platform;
import com.privera.sqm.backend.common.domain.User;
import com.privera.sqm.backend.common.domain.condition.constructor.FieldType;
import com.privera.sqm.backend.common.domain.kpi.kqi.constructor.condition.LogicalConditionType;
import com.privera.sqm.backend.common.domain.dto.dashboard.enums.ProductType;
import com.privera.sqm.backend.common.domain.dto.reports.constructor.ConstructorColumnDescriptionDto;
import com.privera.sqm.backend.common.domain.dto.reports.constructor.json.PredicateJsonConfigDto;
import com.privera.sqm.backend.common.domain.dto.reports.constructor.json.TemplateConfigDto;
import com.privera.sqm.backend.common.domain.policy.Policy;
import com.privera.sqm.backend.common.domain.reports.constructor.configuration.AggregationFunction;
import com.privera.sqm.backend.common.domain.reports.constructor.configuration.ColumnTypeEnum;
import com.privera.sqm.backend.common.domain.reports.constructor.template.TemplateConstructorReportConfig;
import com.privera.sqm.backend.common.domain.reports.constructor.template.TemplateConstructorType;
import com.privera.sqm.backend.common.domain.reports.constructor.template.TemplateSheetConfiguration;
import com.privera.sqm.backend.common.repo.policy.IPolicyRepository;
import com.privera.sqm.backend.common.repo.reports.constructor.IConstructorReportConfigRepository;
import com.privera.sqm.backend.common.repo.reports.constructor.ITemplateConstructorReportConfigRepository;
import com.privera.sqm.dictionary.MrfDict;
import com.privera.sqm.dictionary.PolicyMetadataDict;
import com.privera.sqm.dictionary.RegionDict;
import com.privera.sqm.dictionary.domain.Segment;
import com.privera.sqm.dictionary.domain.TvPlatformType;
import com.privera.sqm.exception.exceptions.BadRequestException;
import com.privera.sqm.service.logging.IHistoryLogService;
import com.privera.sqm.service.logging.SecurityLogging;
import com.privera.sqm.service.reports.constructor.interfaces.ITemplateConstructorReportConfigService;
import com.privera.sqm.service.reports.constructor.interfaces.ITemplateSheetConfigurationService;
import com.privera.sqm.service.util.PolicyUtil;
import com.privera.sqm.service.util.UserUtilService;

import java.io.IOException;
import java.io.InputStream;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Profile;
import org.springframework.core.io.ResourceLoader;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Every public method runs in a transaction that rolls back on checked as well as unchecked
 * exceptions, and the bean is registered only under the backend or report profiles.
 */
@Service
@Transactional(rollbackFor = Exception.class)
@Profile({"backend", "report"})
public class TemplateConstructorReportConfigServiceImpl implements ITemplateConstructorReportConfigService {
    private static final Logger log = LoggerFactory.getLogger(TemplateConstructorReportConfigServiceImpl.class);

    // Predicate key for policy names in the degradation-quality constructor; the other parameter
    // names below are matched against column names and predicate key suffixes.
    private static final String DQ_CONSTRUCTOR_POLICY_NAME_PARAM = "dq.policy.name";
    private static final String CONSTRUCTOR_MRF_PARAM = "mrf";
    private static final String CONSTRUCTOR_REGION_PARAM = "region";
    private static final String CONSTRUCTOR_SEGMENT_B2B_PARAM = "segment_b2b";
    private static final String CONSTRUCTOR_POLICY_NAME_PARAM = "policy_name";
    private static final String CONSTRUCTOR_TV_PLATFORM_PARAM = "tv_platform";
    // Digits only, so "42" passes while "-1", "4.2" and an empty string do not; this is set as
    // valuesRegex on predicates of UNIQ-aggregated columns.
    private static final String VALUE_REGEXP = "^[0-9]+$";
    // Only the first character is used, to split keys such as "table.column" in
    // filterPredicateByParamName.
    private static final String METADATA_DELIMITER = ".";
    // Segments offered for segment_b2b; because this is a hash set and the values are collected
    // into a set again, their order in the output is not fixed.
    private static final Set<Segment> POSSIBLE_B2B_SEGMENTS = Sets.newHashSet(Segment.UNKNOWN, Segment.B2B_KKFU,
            Segment.B2B_3K, Segment.B2B_SOHO, Segment.B2G_3K, Segment.B2G_SMB, Segment.B2B_SMB, Segment.B2G_BKFU);

    private final ITemplateConstructorReportConfigRepository templateRepository;
    private final IConstructorReportConfigRepository configRepository;
    private final ITemplateSheetConfigurationService templateSheetService;
    private final UserUtilService userUtilService;
    private final MrfDict mrfDict;
    private final RegionDict regionDict;
    private final IPolicyRepository policyRepository;
    private final ResourceLoader resourceLoader;
    private final SecurityLogging slog;
    private final IHistoryLogService historyLogService;
    // Built in the constructor rather than injected, and used only to parse the template JSON
    // resources.
    private final ObjectMapper mapper;
    private final PolicyMetadataDict policyMetadataDict;

    public TemplateConstructorReportConfigServiceImpl(ITemplateConstructorReportConfigRepository templateRepository,
                                                      ITemplateSheetConfigurationService templateSheetService,
                                                      IConstructorReportConfigRepository configRepository,
                                                      UserUtilService userUtilService,
                                                      MrfDict mrfDict, RegionDict regionDict,
                                                      IPolicyRepository policyRepository,
                                                      ResourceLoader resourceLoader,
                                                      SecurityLogging slog,
                                                      IHistoryLogService historyLogService,
                                                      PolicyMetadataDict policyMetadataDict) {
        this.templateRepository = templateRepository;
        this.templateSheetService = templateSheetService;
        this.configRepository = configRepository;
        this.userUtilService = userUtilService;
        this.mrfDict = mrfDict;
        this.regionDict = regionDict;
        this.policyRepository = policyRepository;
        this.resourceLoader = resourceLoader;
        this.slog = slog;
        this.historyLogService = historyLogService;
        this.policyMetadataDict = policyMetadataDict;
        this.mapper = new ObjectMapper();
    }

    @Override
    public TemplateConstructorReportConfig createTemplate(TemplateConstructorReportConfig template) {
        // The creation time is stored in UTC regardless of the server's zone.
        ZonedDateTime creationDate = Instant.now().atZone(ZoneId.of("UTC"));
        template.setCreationDate(creationDate);

        // Author and platform come from the current user, so getAllTemplates later shows this
        // template only to users of the creator's platform.
        User author = userUtilService.getCurrentUser();
        template.setAuthor(author);
        template.setPlatform(author.getPlatform());

        // Each sheet is persisted through the sheet service before the template itself is saved,
        // and the list is replaced with the returned instances.
        List<TemplateSheetConfiguration> sheetConfigurations =
                template.getSheetConfigurations()
                        .stream()
                        .map(templateSheetService::createConfiguration)
                        .collect(Collectors.toList());

        template.setSheetConfigurations(sheetConfigurations);
        TemplateConstructorReportConfig entity = templateRepository.save(template);
        // Back-references are set only after the save, so each saved sheet points at the persisted
        // template entity.
        entity.getSheetConfigurations().forEach(configuration -> configuration.setTemplate(entity));
        // The creation is recorded twice: once in the security log with the entity's string form,
        // and once as a history record.
        slog.major(HistoryLog.LogSource.REPORT_CONFIG, HistoryLog.LogAction.CREATE, SecurityLogging.BLANK, entity.toString());
        historyLogService.createLogRecord(HistoryLog.LogSource.REPORT_CONFIG, HistoryLog.LogAction.CREATE, entity, null);
        return entity;
    }

    @Override
    public TemplateConstructorReportConfig getTemplate(Long templateId) {
        // A missing id yields null, not an exception.
        return templateRepository.findById(templateId).orElse(null);
    }

    @Override
    public List<TemplateConstructorReportConfig> getAllTemplates() {
        // Only templates of the current user's platform are returned.
        return templateRepository.findAllByPlatform(userUtilService.getCurrentPlatform());
    }

    @Override
    public void deleteTemplate(Long templateId) {
        // The template is loaded before deletion so its sheets and report configs can still be
        // reached afterwards; the id must exist, because a null result would be dereferenced
        // below.
        TemplateConstructorReportConfig template = getTemplate(templateId);

        templateRepository.deleteById(templateId);

        // Sheets are not deleted: their template link is cleared and each is saved again, so they
        // outlive the template.
        if (template.getSheetConfigurations() != null && !template.getSheetConfigurations().isEmpty()) {
            template
                    .getSheetConfigurations()
                    .stream()
                    .peek(configuration -> configuration.setTemplate(null))
                    .forEach(templateSheetService::modifyConfiguration);
        }

        // Linked report configs are soft-deleted: each is flagged deleted, unlinked from the
        // template and saved.
        if (template.getConstructorReportConfigs() != null && !template.getConstructorReportConfigs().isEmpty()) {
            template
                    .getConstructorReportConfigs()
                    .stream()
                    .peek(reportConfig -> reportConfig.setDeleted(true))
                    .peek(reportConfig -> reportConfig.setConstructorTemplate(null))
                    .forEach(configRepository::save);
        }
    }

    @Override
    public TemplateConfigDto getConstructorMetadata(
            TemplateConstructorType type,
            List<ConstructorColumnDescriptionDto> columns,
            Platform platform) {
        // The resource path comes from the type's getConfigJson and is resolved on the classpath;
        // try-with-resources closes the stream on every path.
        try (InputStream in = resourceLoader.getResource("classpath:" + type.getConfigJson()).getInputStream()) {
            TemplateConfigDto config = mapper.readValue(in, TemplateConfigDto.class);
            // Filtering runs before enrichment, so possible values are only computed for
            // predicates that survive.
            leaveOnlyActualMetadata(config, columns);
            return addPossibleValuesForTemplateConfig(type, config, columns, platform);
        } catch (IOException ex) {
            // A missing resource or unparsable JSON (Jackson parse errors are IOExceptions) is
            // logged and rethrown as a BadRequestException carrying the original message.
            log.error("Exception occurred by opening file.", ex);
            throw new BadRequestException(ex.getMessage());
        }
    }

    /**
     * helper method to remove predicate list column which are not
     * chosen in metadata configuration json
     *
     * @param config  raw template configuration dto
     * @param columns chosen list of columns dto for template
     */
    private void leaveOnlyActualMetadata(
            TemplateConfigDto config, List<ConstructorColumnDescriptionDto> columns) {
        // With null or empty columns every predicate from the JSON is kept.
        if (columns != null && !columns.isEmpty()) {
            List<ConstructorColumnDescriptionDto> tableColumns = columns
                    .stream()
                    .filter(column -> column.getColumnType() == ColumnTypeEnum.TABLE)
                    .collect(Collectors.toList());

            // Keys are built as tableName.columnName, e.g. table "t" and column "mrf" give
            // "t.mrf"; only TABLE-type columns contribute, so every other predicate is dropped.
            Set<String> chosenPredicates = tableColumns
                    .stream()
                    .map(column -> column.getTableName() + "." + column.getColumnName())
                    .collect(Collectors.toSet());

            List<PredicateJsonConfigDto> predicates = config
                    .getPredicate()
                    .stream()
                    .filter(predicate -> chosenPredicates.contains(predicate.getKey()))
                    .collect(Collectors.toList());

            config.setPredicate(predicates);
        }
    }

    /**
     * universal method for adding values to predicates metadata depends on constructor type
     *
     * @param type    constructor type
     * @param config  raw template configuration dto
     * @param columns chosen list of columns dto for template
     * @return dto with predicates enriched by possible values
     */
    private TemplateConfigDto addPossibleValuesForTemplateConfig(
            TemplateConstructorType type,
            TemplateConfigDto config,
            List<ConstructorColumnDescriptionDto> columns,
            Platform platform) {
        // IPTV, broadband and VPN constructors are adjusted column by column; the
        // degradation-quality constructor only receives policy names under "dq.policy.name",
        // whatever the columns; any other type is returned after filtering alone.
        switch (type) {
            case IPTV_CONSTRUCTOR:
            case BROADBAND_CONSTRUCTOR:
            case VPN_CONSTRUCTOR:
                adjustMainConstructorTemplateConfig(config, type, columns, platform);
                break;
            case DEGRADATION_QUALITY_CONSTRUCTOR:
                addPolicyNamePossibleValue(config, type, DQ_CONSTRUCTOR_POLICY_NAME_PARAM, platform);
                break;
            default:
                break;
        }

        return config;
    }

    /**
     * provide method to adjust predicates property with some
     * distinct fields like segment_b2b, tv_platform, region, etc.
     *
     * @param config              raw template configuration dto
     * @param columns             chosen list of columns dto for template
     * @param constructorTypeEnum type of constructor to check certain fields presence
     */
    private void adjustMainConstructorTemplateConfig(
            TemplateConfigDto config,
            TemplateConstructorType constructorTypeEnum,
            List<ConstructorColumnDescriptionDto> columns,
            Platform platform) {
        overridePredicateType(config, constructorTypeEnum, columns, platform);
    }

    /**
     * override predicate type for columns aggregated by UNIQ and add possible values
     * for mrf, region, segment_b2b, policy_name, tv_platform
     *
     * @param config              raw template configuration dto
     * @param constructorTypeEnum type of constructor to check certain fields presence
     * @param columns             chosen list of columns dto for template
     */
    private void overridePredicateType(
            TemplateConfigDto config,
            TemplateConstructorType constructorTypeEnum,
            List<ConstructorColumnDescriptionDto> columns,
            Platform platform) {
        // Unlike the filtering step, this loop needs a non-null columns list.
        for (ConstructorColumnDescriptionDto column : columns) {
            // A non-grouping column aggregated by UNIQ turns its predicate into a digits-only
            // integer filter with six comparison operators, and it skips the possible-value switch
            // below.
            if (!column.getGrouping()
                    && column.getAggFunction() != null
                    && column.getAggFunction() == AggregationFunction.UNIQ) {

                // The lookup uses the exact tableName.columnName key; if that predicate was
                // filtered out or is absent, nothing changes.
                Optional<PredicateJsonConfigDto> predicate = config
                        .getPredicate()
                        .stream()
                        .filter(param -> param.getKey()
                                .equals(column.getTableName() + "." + column.getColumnName()))
                        .findAny();

                if (predicate.isPresent()) {
                    PredicateJsonConfigDto predicateConf = predicate.get();
                    predicateConf.setType(FieldType.ARR_SINGLE_INTEGER);
                    // Clearing possibleValues drops any list the JSON supplied, leaving free
                    // numeric input checked by VALUE_REGEXP.
                    predicateConf.setPossibleValues(null);
                    predicateConf.setValuesRegex(VALUE_REGEXP);
                    predicateConf.setOperators(Arrays.asList(
                            LogicalConditionType.EQ.name(),
                            LogicalConditionType.NE.name(),
                            LogicalConditionType.LT.name(),
                            LogicalConditionType.LE.name(),
                            LogicalConditionType.GT.name(),
                            LogicalConditionType.GE.name()));
                }
                continue;
            }

            // Here only the column name is matched, not the table; the values then reach every
            // predicate whose key or key suffix equals that name, e.g. column "region" fills
            // "x.region" and "y.region" alike.
            switch (column.getColumnName()) {
                case CONSTRUCTOR_MRF_PARAM:
                    addMrfPossibleValue(config);
                    break;
                case CONSTRUCTOR_REGION_PARAM:
                    addRegionPossibleValue(config);
                    break;
                case CONSTRUCTOR_SEGMENT_B2B_PARAM:
                    addSegmentPossibleValue(config);
                    break;
                case CONSTRUCTOR_POLICY_NAME_PARAM:
                    addPolicyNamePossibleValue(config, constructorTypeEnum, CONSTRUCTOR_POLICY_NAME_PARAM, platform);
                    break;
                case CONSTRUCTOR_TV_PLATFORM_PARAM:
                    addTvPlatformPossibleValue(config);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * add possible values of MRF to MRF predicate
     *
     * @param config raw template configuration dto
     */
    private void addMrfPossibleValue(TemplateConfigDto config) {
        // Entries take the form "eipMrfId:shortName", e.g. id 5 with short name "A" gives "5:A".
        List<String> mrfList = mrfDict.getMrfs()
                .stream()
                .map(mrf -> mrf.getEipMrfId() + ":" + mrf.getShortName())
                .collect(Collectors.toList());
        setPossibleValuesForConfig(config, CONSTRUCTOR_MRF_PARAM, mrfList);
    }

    /**
     * add possible values of REGION to REGION predicate
     *
     * @param config raw template configuration dto
     */
    private void addRegionPossibleValue(TemplateConfigDto config) {
        // Entries take the form "affilateId:branchName", in the dictionary's order.
        List<String> regionList = regionDict.getRegions()
                .stream()
                .map(region -> region.getAffilateId() + ":" + region.getBranchName())
                .collect(Collectors.toList());
        setPossibleValuesForConfig(config, CONSTRUCTOR_REGION_PARAM, regionList);
    }

    /**
     * add possible values of SEGMENT to SEGMENT predicate
     * according to POSSIBLE_B2B_SEGMENTS property
     *
     * @param config raw template configuration dto
     */
    private void addSegmentPossibleValue(TemplateConfigDto config) {
        // Entries take the form "value:NAME" for each listed segment enum constant.
        Set<String> segmentSet = POSSIBLE_B2B_SEGMENTS
                .stream()
                .map(segment -> segment.getValue() + ":" + segment.name())
                .collect(Collectors.toSet());
        setPossibleValuesForConfig(config, CONSTRUCTOR_SEGMENT_B2B_PARAM, segmentSet);
    }

    /**
     * add possible values of POLICY NAME to policy name predicate
     *
     * @param constructorTypeEnum type of constructor
     * @param config              raw template configuration dto
     * @param policyNameParam     predicate name for policy name
     */
    private void addPolicyNamePossibleValue(TemplateConfigDto config,
                                            TemplateConstructorType constructorTypeEnum,
                                            String policyNameParam,
                                            Platform platform) {
        // Only non-deleted policies are offered; when there are none, the predicate keeps whatever
        // possible values the JSON had.
        List<Policy> policies = policyRepository.findByDeleted(false);
        if (!policies.isEmpty()) {

            // Object types are gathered from every product type of the constructor; an empty set
            // turns the object-type filter below into a pass-through.
            Set<ProductType> productType = constructorTypeEnum.getProductTypeSet();
            Set<Policy.ObjectType> objectTypes = productType.stream()
                    .map(ProductType::getObjectTypes)
                    .flatMap(Collection::stream)
                    .collect(Collectors.toSet());

            List<String> policyList = policies.stream()
                    .filter(policy -> {
                        // The platform filter applies only for a specific platform; null,
                        // CROSS_PLATFORM and NONE keep policies of every platform.
                        if (platform != null && !platform.equals(Platform.CROSS_PLATFORM)
                                && !platform.equals(Platform.NONE)) {
                            return platform.equals(policy.getPlatform());
                        }
                        return true;
                    }).filter(policy -> {
                        if (!objectTypes.isEmpty()) {
                            // A policy's object type is resolved from its policy type through the
                            // metadata functions map, and the policy is kept only if that type
                            // belongs to the constructor's product types.
                            return objectTypes.contains(PolicyUtil.getObjectType(
                                    policyMetadataDict.getFunctionsMap(), policy.getPolicyType()));
                        }
                        return true;
                    }).map(policy -> policy.getId() + ":" + policy.getName()).collect(Collectors.toList());


            setPossibleValuesForConfig(config, policyNameParam, policyList);
        }
    }

    /**
     * add possible values of TV Platform to TV Platform predicate
     *
     * @param config raw template configuration dto
     */
    private void addTvPlatformPossibleValue(TemplateConfigDto config) {
        // Every TvPlatformType constant is offered as "value:NAME".
        Set<String> platformSet = Stream.of(TvPlatformType.values())
                .map(platform -> platform.getValue() + ":" + platform.name())
                .collect(Collectors.toSet());
        setPossibleValuesForConfig(config, CONSTRUCTOR_TV_PLATFORM_PARAM, platformSet);
    }

    /**
     * method to set possible values to predicates found by paramName
     *
     * @param config         raw template configuration dto
     * @param paramName      predicate name
     * @param possibleValues to set up for predicate
     */
    private void setPossibleValuesForConfig(TemplateConfigDto config,
                                            String paramName,
                                            Collection<String> possibleValues) {
        // Each matching predicate gets its own ArrayList copy, so the predicates never share one
        // list; if no key matches, nothing is changed.
        config
                .getPredicate()
                .stream()
                .filter(filterPredicateByParamName(paramName))
                .forEach(predicate -> predicate.setPossibleValues(new ArrayList<>(possibleValues)));
    }

    /**
     * @param paramName any constant name
     * @return expected predicate by its name
     */
    private Predicate<? super PredicateJsonConfigDto> filterPredicateByParamName(String paramName) {
        return predicate -> {
            String key = predicate.getKey();
            // Takes the text after the first dot; with no dot, indexOf returns -1 and substring(0)
            // keeps the whole key. For example "t.region" gives "region", while "a.b.c" gives
            // "b.c" and so does not match "c".
            String keySubParamName = key.substring(key.indexOf(METADATA_DELIMITER.charAt(0)) + 1);
            return keySubParamName.equals(paramName) || key.equals(paramName);
        };
    }

}
