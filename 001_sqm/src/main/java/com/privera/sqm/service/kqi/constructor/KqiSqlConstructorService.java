/*
 * Builds ClickHouse-style SQL text by filling `${...}` placeholders in query templates with
 * StringSubstitutor. One path only swaps the start and end times into a caller-supplied query. The
 * main path takes the template for a KQI type from the constructor metadata and fills it with
 * several pieces: a select list built from variables, optional grouping columns, the time window
 * and the WHERE text. Each variable's select expression comes from its aggregate function,
 * aggregate field and a recursive predicate tree of conditions. The B2B failure type also gets
 * per-source variants of the select and where text.
 */
package com.privera.sqm.service.kqi.constructor;

import com.privera.sqm.backend.common.conversation.service.ISqmConversionService;
import com.privera.sqm.backend.common.domain.dto.kpi.kqi.VariableDto;
import com.privera.sqm.backend.common.domain.kpi.kqi.KqiProjection;
import com.privera.sqm.backend.common.domain.kpi.kqi.constructor.condition.Condition;
import com.privera.sqm.backend.common.domain.kpi.kqi.constructor.condition.ConnectionType;
import com.privera.sqm.backend.common.domain.kpi.kqi.constructor.condition.LogicalConditionType;
import com.privera.sqm.backend.common.domain.kpi.kqi.constructor.condition.VariableType;
import com.privera.sqm.backend.common.domain.kpi.kqi.constructor.configuration.ConstructorMetadata;
import com.privera.sqm.backend.common.domain.kpi.kqi.constructor.configuration.GroupingField;
import com.privera.sqm.backend.common.domain.kpi.kqi.constructor.configuration.Operations;
import com.privera.sqm.backend.common.domain.kpi.kqi.constructor.configuration.Parentheses;
import com.privera.sqm.backend.common.domain.kpi.kqi.constructor.configuration.Predicate;
import com.privera.sqm.backend.common.domain.kpi.kqi.constructor.configuration.Variable;
import com.privera.sqm.backend.common.domain.kpi.kqi.enums.KqiConfigType;
import com.privera.sqm.service.util.UtilService;

import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.text.StringSubstitutor;
import org.apache.logging.log4j.util.Strings;
import org.springframework.stereotype.Service;

/**
 * Stateless apart from the two injected collaborators, so one instance can serve concurrent calls.
 */
@Service
public class KqiSqlConstructorService {

  /**
   * Placeholder keys that templates reference as `${select_section}` and so on; renaming any of
   * them breaks every template that uses it.
   */
  public static final String SELECT_SECTION = "select_section";
  public static final String START_DATE_TIME = "start_date_time";
  public static final String END_DATE_TIME = "end_date_time";
  public static final String WHERE_SECTION = "where_section";
  public static final String GROUP_BY_SECTION = "group_by_section";
  public static final String GROUP_FIELDS = "group_fields";
  /**
   * Keys used only by the overload that fills a caller-supplied query, which writes `${startDate}`
   * and `${endDate}`.
   */
  public static final String START_DATE_TIME_PH = "startDate";
  public static final String END_DATE_TIME_PH = "endDate";

  /**
   * Supplies the SQL template and the allowed grouping fields for each KqiConfigType.
   */
  private final ConstructorMetadata metadata;
  private final ISqmConversionService conversionService;

  /**
   * The pattern has no zone or offset, so each time is printed in the zone of the ZonedDateTime
   * passed in; callers must supply times in the zone the database expects.
   */
  private static final DateTimeFormatter FORMATTER =
      DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

  public KqiSqlConstructorService(ConstructorMetadata metadata,
      ISqmConversionService conversionService) {
    this.metadata = metadata;
    this.conversionService = conversionService;
  }

  /**
   * Placeholders other than startDate and endDate are left in the query unchanged by
   * StringSubstitutor.
   */
  public String constructSql(
      String query, ZonedDateTime startTime, ZonedDateTime endTime) {
    Map<String, Object> parametersMap = new HashMap<>();
    parametersMap.put(START_DATE_TIME_PH, startTime.format(FORMATTER));
    parametersMap.put(END_DATE_TIME_PH, endTime.format(FORMATTER));
    return StringSubstitutor.replace(query, parametersMap);
  }

  public String constructSql(
      KqiConfigType type,
      ZonedDateTime startTime,
      ZonedDateTime endTime,
      List<Variable> variables,
      String where,
      List<KqiProjection.Key> groupingKeys) {
    // Converts the domain variables to DTOs, then delegates; note the overloads take the time and
    // variable arguments in different orders.
    return constructSql(type, conversionService.convert(variables, VariableDto.class), startTime,
        endTime, where, groupingKeys);
  }

  public String constructSql(
      KqiConfigType type,
      List<VariableDto> variables,
      ZonedDateTime startTime,
      ZonedDateTime endTime,
      String where,
      List<KqiProjection.Key> groupingKeys) {

    // A null key list is treated as empty, which leaves grouping, GROUP BY and group fields all
    // empty.
    List<KqiProjection.Key> keys = Optional.ofNullable(groupingKeys).orElse(Collections.emptyList());

    // Columns come out in metadata order, not in the order of groupingKeys, and keys the type does
    // not define are dropped.
    List<String> groupingColumns = metadata.getGroupings(type).stream()
        .filter(field -> keys.contains(field.getKey()))
        .map(GroupingField::getColumn)
        .collect(Collectors.toList());
    String grouping = String.join(",", groupingColumns);

    String select = constructSelectSection(variables);
    Map<String, Object> parametersMap = new HashMap<>();
    // For example, a select of "sum(x) AS a" and grouping "region,tech" give "sum(x) AS
    // a,\nregion,tech"; if either side is blank, no separator is added.
    parametersMap.put(SELECT_SECTION,
        select + (Strings.isNotBlank(select) && Strings.isNotBlank(grouping) ? ",\n" : "") + grouping);
    parametersMap.put(START_DATE_TIME, startTime.format(FORMATTER));
    parametersMap.put(END_DATE_TIME, endTime.format(FORMATTER));
    // For the B2B failure type this value must be non-null, because its where variants are derived
    // from it with toString.
    parametersMap.put(WHERE_SECTION, where);
    // With grouping "region,tech" this is "GROUP BY region,tech"; with no grouping it is the empty
    // string, so templates can always include the placeholder.
    parametersMap.put(GROUP_BY_SECTION, (Strings.isNotBlank(grouping) ? "GROUP BY " : "") + grouping);
    // Leading comma lets a template append the grouping columns after a fixed column list, e.g. ",
    // region,tech".
    parametersMap.put(GROUP_FIELDS, (Strings.isNotBlank(grouping) ? ", " : "") + grouping);

    // Per-source column aliases used by the B2B failure template
    if (KqiConfigType.CUSTOM_KAB_B2B_FAILURE == type) {
      // Derived from GROUP_FIELDS, so it keeps the leading ", "; for example ", segment,tech"
      // becomes ", segment_b2b AS segment,cast(tech as Nullable(String)) as tech". Replacements
      // are plain substring replaces applied in order.
      parametersMap.put("select_section_fmpm2", parametersMap.get(GROUP_FIELDS).toString()
          .replace("segment", "segment_b2b AS segment")
          .replace("eipAffilateId", "cast(eipAffilateId as Nullable(String)) as eipAffilateId")
          .replace("tech", "cast(tech as Nullable(String)) as tech")
      );
      parametersMap.put("select_section_radact", parametersMap.get(GROUP_FIELDS).toString()
          .replace("segment", "segmentB2b AS segment")
      );
      parametersMap.put("select_section_smrtk", parametersMap.get(GROUP_FIELDS).toString()
          .replace("segment", "segment_b2b AS segment")
      );

      // Rewritten only after the per-source fields above are built from GROUP_FIELDS, so those
      // variants are not affected by these aliases.
      parametersMap.put(SELECT_SECTION, parametersMap.get(SELECT_SECTION).toString()
          .replace("segment", "segment AS segmentB2b")
          .replace("eipMrfId", "eipMrfId AS mrfId")
          .replace("eipAffilateId", "eipAffilateId AS affilateId")
      );

      // Each source table names the segment column differently, so each gets its own copy of the
      // where text with segmentB2b renamed.
      parametersMap.put("where_section_kab_rad", parametersMap.get(WHERE_SECTION).toString()
          .replace("segmentB2b", "segment")
      );
      parametersMap.put("where_section_fmpm1", parametersMap.get(WHERE_SECTION).toString()
          .replace("segmentB2b", "segment")
      );
      parametersMap.put("where_section_fmpm2", parametersMap.get(WHERE_SECTION).toString()
          .replace("segmentB2b", "segment_b2b")
      );
      parametersMap.put("where_section_smrtk", parametersMap.get(WHERE_SECTION).toString()
          .replace("segmentB2b", "segment_b2b")
      );
    }

    // Keys the template does not reference are ignored, and template placeholders with no entry
    // stay as literal text.
    return StringSubstitutor.replace(metadata.getTemplate(type), parametersMap);
  }

  /**
   * Exposes the select list alone, without grouping columns or a template.
   */
  public String constructSelect(List<VariableDto> variables) {
    return constructSelectSection(variables);
  }

  /**
   * One expression per variable, joined with ",\n"; an empty list yields the empty string.
   */
  private String constructSelectSection(List<VariableDto> variableList) {
    return variableList.stream()
        .map(this::constructVariableWithPredicate)
        .collect(Collectors.joining(",\n"));
  }

  /**
   * Chooses among five forms: CUSTOM uses the raw SQL expression; no predicate gives func(field);
   * a predicate with a function and blank field gives func(predicate); with a field it gives
   * funcIf(field, predicate); a predicate without a function stands alone. Every form is aliased
   * with the variable name.
   */
  private String constructVariableWithPredicate(VariableDto variable) {
    if (VariableType.CUSTOM.equals(variable.getType())) {
      return as(variable.getSqlExpression(), variable.getName());
    }
    // This branch needs a non-null function, since getName is called on it directly.
    if (Objects.isNull(variable.getPredicate())) {
      return as(
          variable.getFunction().getName()
              + Parentheses.OPEN.getValue()
              + variable.getAggregateField()
              + Parentheses.CLOSE.getValue(),
          variable.getName());
    }
    var predicateSqlString = constructPredicateSql(variable.getPredicate());
    if (Objects.nonNull(variable.getFunction())) {
      if (Strings.isBlank(variable.getAggregateField())) {
        return as(
            variable.getFunction().getName()
                + Parentheses.OPEN.getValue()
                + predicateSqlString
                + Parentheses.CLOSE.getValue(),
            variable.getName());
      } else {
        // Uses ClickHouse's -If combinator: if the function name were "sum", field "bytes" and
        // predicate "(x = 1)", the result is "sumIf(bytes, (x = 1)) AS name".
        return as(
            variable.getFunction().getName()
                + "If"
                + Parentheses.OPEN.getValue()
                + variable.getAggregateField()
                + ", "
                + predicateSqlString
                + Parentheses.CLOSE.getValue(),
            variable.getName());
      }
    }
    return as(predicateSqlString, variable.getName());
  }

  /**
   * Recursive: a leaf with a condition becomes condition SQL; otherwise the child predicates are
   * built first, then joined and wrapped in parentheses.
   */
  private String constructPredicateSql(Predicate predicate) {
    // A predicate with no children and no condition does not count as a leaf and falls through to
    // the joining branches.
    if (CollectionUtils.isEmpty(predicate.getPredicates()) && predicate.getCondition() != null) {
      return constructCondition(predicate.getCondition());
    }
    if (Objects.isNull(predicate.getConnectionType())) {
      var result =
          parenthesesAround(connectPredicates(predicate.getPredicates(), predicate.getOperation()));
      // Prefixing "if" turns the parenthesized, joined children into an if(...) call.
      if (predicate.getOperation() == Operations.IF) {
        result = "if" + result;
      }
      return result;
    }
    return parenthesesAround(
        connectPredicates(predicate.getPredicates(), predicate.getConnectionType()));
  }

  /**
   * Rejects a condition whose value type is not listed for its logical condition; NONE skips the
   * check.
   */
  private String constructCondition(Condition condition) {
    if (condition.getLogicalCondition() != LogicalConditionType.NONE
        && !condition.getLogicalCondition().getPossibleType().contains(condition.getType())) {
      throw new IllegalArgumentException(
          "Unsupported type "
              + condition.getType()
              + " for condition "
              + condition.getLogicalCondition().name());
    }

    return constructLeftOperation(condition) + constructConditionAndRightOperation(condition);
  }

  /**
   * Left values are interleaved with left operations, where operation i-1 sits between values i-1
   * and i, so at least size-1 operations are required. For example, values ["a","b"] with an
   * operation named "+" give "(a+b)"; a single value is left without parentheses.
   */
  private String constructLeftOperation(Condition condition) {
    if (CollectionUtils.isEmpty(condition.getLeftValues())) {
      return "";
    }
    StringBuilder result = new StringBuilder(condition.getLeftValues().get(0));
    for (int i = 1; i < condition.getLeftValues().size(); i++) {
      result
          .append(condition.getLeftOperations().get(i - 1).getName())
          .append(condition.getLeftValues().get(i));
    }
    return parenthesesAroundIfNeeded(condition.getLeftValues().size() > 1, result.toString());
  }

  /**
   * Values are joined by bare commas, each quoted when the condition type needs quotes.
   */
  private String listToWrappedString(boolean needQuote, List<String> values) {
    return values.stream()
        .map(
            value -> {
              if (needQuote) {
                return quoteAround(value);
              }
              return value;
            })
        .collect(Collectors.joining(","));
  }

  /**
   * A missing right side yields the empty string, so the condition is just its left operation.
   */
  private String constructConditionAndRightOperation(Condition condition) {
    if (CollectionUtils.isEmpty(condition.getRightValues())) {
      return "";
    }
    // With no operations, or only NONE, the values form a comma list inside the logical
    // condition's open and close text. Otherwise they are chained by the operations in the same
    // way as the left side.
    if (CollectionUtils.isEmpty(condition.getRightOperations())
        || condition.getRightOperations().size() == 1 && condition.getRightOperations().get(0) == Operations.NONE) {
      return spaceAround(condition.getLogicalCondition().getConditionOpen())
          + listToWrappedString(condition.getType().isNeedQuote(), condition.getRightValues())
          + spaceAround(condition.getLogicalCondition().getConditionClose());
    }

    StringBuilder result = new StringBuilder(spaceAround(condition.getLogicalCondition().getConditionOpen()));
    result.append(quoteIfNeeded(condition.getType().isNeedQuote(), condition.getRightValues().get(0)));

    for (int i = 1; i < condition.getRightValues().size(); i++) {
      result
          .append(condition.getRightOperations().get(i - 1).getName())
          .append(quoteIfNeeded(condition.getType().isNeedQuote(), condition.getRightValues().get(i)));
    }
    return result.append(spaceAround(condition.getLogicalCondition().getConditionClose())).toString();
  }

  /**
   * ConnectionType joins on the enum constant's name, padded by spaces.
   */
  private String connectPredicates(List<Predicate> predicateList, ConnectionType connectionType) {
    List<String> predicateSqlStrings = predicateList.stream()
        .map(this::constructPredicateSql)
        .collect(Collectors.toList());
    return String.join(spaceAround(connectionType.name()), predicateSqlStrings);
  }

  /**
   * Operations joins on getName() rather than the enum name.
   */
  private String connectPredicates(List<Predicate> predicateList, Operations operation) {
    List<String> predicateSqlStrings = predicateList.stream()
        .map(this::constructPredicateSql)
        .collect(Collectors.toList());
    return String.join(spaceAround(operation.getName()), predicateSqlStrings);
  }

  private String quoteIfNeeded(boolean need, Object value) {
    if (need) {
      return quoteAround(value.toString());
    }
    return value.toString();
  }

  private String parenthesesAroundIfNeeded(boolean need, Object value) {
    if (need) {
      return parenthesesAround(value.toString());
    }
    return value.toString();
  }

  private String spaceAround(String value) {
    return symAround(value, " ");
  }

  private String quoteAround(String value) {
    // Quoting goes through the shared ClickHouse helper with a single-quote character.
    return UtilService.quoteClickhouseValue(value, "'");
  }

  private String parenthesesAround(String value) {
    return Parentheses.OPEN.getValue() + value + Parentheses.CLOSE.getValue();
  }

  private String symAround(String value, String symbol) {
    return symbol + value + symbol;
  }

  /**
   * Appends the alias with " AS ", which is how every select expression gets its column name.
   */
  private String as(String value, String alias) {
    return value + " AS " + alias;
  }
}
