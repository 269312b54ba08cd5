/*
 * Answers questions about report-constructor table metadata for the IPTV, broadband and VPN
 * constructor types, as seen from the current user's platform. getMetadataByType picks the
 * metadata for a type. filterParamsInTablesByPlatform then rebuilds each table with only the
 * parameters available on that platform, and most lookups here work on those rebuilt tables.
 * Crossing params are parameter names shared by two or more platform tables. removeCrossingParam
 * keeps each such parameter only in the chosen table with the smallest priority value. The
 * platform is reread from userUtilService on every filtering call, so results depend on the
 * caller's user context.
 */
package com.privera.sqm.service.reports.constructor.column.description;

import com.privera.sqm.backend.common.domain.Platform;
import com.privera.sqm.backend.common.domain.dto.reports.constructor.metadata.ArrayDataDto;
import com.privera.sqm.backend.common.domain.dto.reports.constructor.metadata.ConstructorMetadataDto;
import com.privera.sqm.backend.common.domain.dto.reports.constructor.metadata.ConstructorMetadataTypeDto;
import com.privera.sqm.backend.common.domain.dto.reports.constructor.metadata.ParameterDto;
import com.privera.sqm.backend.common.domain.dto.reports.constructor.metadata.TableDto;
import com.privera.sqm.backend.common.domain.reports.TemplateReportType;
import com.privera.sqm.service.util.IUserUtilService;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class ConstructorMetadataUtilService {

  private static final Logger log = LoggerFactory.getLogger(ConstructorMetadataUtilService.class);

  /**
   * One metadata set per constructor type, read only through getMetadataByType.
   */
  private final ConstructorMetadataTypeDto metadata;
  private final IUserUtilService userUtilService;

  public ConstructorMetadataUtilService(ConstructorMetadataTypeDto metadata,
      IUserUtilService userUtilService) {
    this.metadata = metadata;
    this.userUtilService = userUtilService;
  }

  /**
   * Any other type, including null, ends in IllegalArgumentException, since each check is a
   * reference comparison.
   */
  public ConstructorMetadataDto getMetadataByType(TemplateReportType constructorType) {
    if (constructorType == TemplateReportType.IPTV_CONSTRUCTOR) {
      return metadata.getIptv();
    }
    if (constructorType == TemplateReportType.BROADBAND_CONSTRUCTOR) {
      return metadata.getBroadband();
    }
    if (constructorType == TemplateReportType.VPN_CONSTRUCTOR) {
      return metadata.getVpn();
    }
    throw new IllegalArgumentException("Wrong constructor type");
  }

  /**
   * The result tables are new objects holding only current-platform parameters, and tables left
   * with none are absent.
   */
  public List<TableDto> getMetadataTables(TemplateReportType constructorType) {
    ConstructorMetadataDto metadata = getMetadataByType(constructorType);
    return filterParamsInTablesByPlatform(metadata.getTables());
  }

  /**
   * Builds, for each crossing param name, the platform-filtered tables listed for it, and skips
   * names whose tables all lose every parameter. Example: x listed for A, B and C, where only A
   * keeps any parameter on this platform, ends with one table and is then dropped by the filter
   * below.
   */
  public Map<String, List<TableDto>> getMetadataCrossingParams(TemplateReportType constructorType) {
    ConstructorMetadataDto metadata = getMetadataByType(constructorType);
    Map<String, List<TableDto>> crossingParamByPlatform = new HashMap<>();
    for (Entry<String, List<TableDto>> entry : metadata.getCrossingParams().entrySet()) {
      List<TableDto> tables = filterParamsInTablesByPlatform(entry.getValue());
      if (!tables.isEmpty()) {
        crossingParamByPlatform.put(entry.getKey(), tables);
      }
    }
    // a param is only crossing if it is still present in at least two tables on the current platform
    crossingParamByPlatform = crossingParamByPlatform.entrySet().stream().filter(entry -> entry.getValue().size() >= 2)
        .collect(Collectors.toMap(Entry::getKey, Entry::getValue));
    return crossingParamByPlatform;
  }

  public boolean tableExistInPlatform(TemplateReportType constructorType, String tableName) {
    return getMetadataTables(constructorType)
        .stream()
        .anyMatch(table -> table.getName().equals(tableName));
  }

  /**
   * Optional.get throws NoSuchElementException when the table is absent on this platform, so
   * callers check tableExistInPlatform or isBaseTable first.
   */
  public TableDto getTableByName(TemplateReportType constructorType, String tableName) {
    return getMetadataTables(constructorType)
        .stream()
        .filter(table -> table.getName().equals(tableName))
        .findFirst()
        .get();
  }

  /**
   * Returns the platform-filtered base tables with each crossing param left only in the table that
   * owns it, and drops tables emptied by that removal.
   */
  public List<TableDto> getBaseTableByPriority(TemplateReportType constructorType) {
    ConstructorMetadataDto metadata = getMetadataByType(constructorType).clone();
    List<TableDto> tables = filterParamsInTablesByPlatform(metadata.getTables());
    List<TableDto> baseTables = tables.stream()
        .filter(TableDto::getBase)
        .collect(Collectors.toList());
    return removeCrossingParam(constructorType, baseTables);
  }

  public boolean isBaseTable(TemplateReportType constructorType, String tableName) {
    return getMetadataTables(constructorType)
        .stream()
        .filter(table -> table.getName().equals(tableName))
        .anyMatch(TableDto::getBase);
  }

  /**
   * Each list is new and each table in it is cloned, so a caller that intersects or trims these
   * lists works on its own copies.
   */
  public Map<String, List<TableDto>> getCrossingParamsClone(TemplateReportType constructorType) {
    Map<String, List<TableDto>> map = new HashMap<>();
    for (Entry<String, List<TableDto>> entry : getMetadataCrossingParams(constructorType).entrySet()) {
      List<TableDto> cloneTables = entry.getValue().stream()
          .map(TableDto::clone)
          .collect(Collectors.toList());
      map.put(entry.getKey(), cloneTables);
    }
    return map;
  }

  /**
   * Array parameters match on any element name rather than on their own name; the result is null
   * when the table or name is absent.
   */
  public ParameterDto getParameterByTableAndName(TemplateReportType constructorType, String tableName, String paramName) {
    return getMetadataTables(constructorType).stream()
        .filter(table -> table.getName().equals(tableName))
        .flatMap(table -> table.getParameters().stream())
        .filter(filterParamByName(paramName))
        .findFirst()
        .orElse(null);
  }

  /**
   * For each param this collects the base table holding it, or for a non-base table the base table
   * that filterTable maps it to, then returns the one with the smallest priority value. An empty
   * set, or no mapped base table, gives null. Example: a param in base T (priority 2) and another
   * in non-base U whose related base is V (priority 1) return V.
   */
  public TableDto findBaseTableByNotCrossingParam(TemplateReportType constructorType, Set<String> paramNames) {
    Set<TableDto> tables = new HashSet<>();

    for (String paramName : paramNames) {
      // Crossing params and metadata tables are rebuilt on every iteration, each time rereading
      // the current platform; a crossing name, or a name found in no table, throws
      // IllegalArgumentException.
      if (getMetadataCrossingParams(constructorType).containsKey(paramName)) {
        throw new IllegalArgumentException("It is necessary to pass not crossing param");
      }
      TableDto table = findTableByParam(paramName, getMetadataTables(constructorType));
      if (table.getBase()) {
        tables.add(table);
      } else {
        getMetadataTables(constructorType).stream()
            .filter(filterTable(table))
            .filter(TableDto::getBase)
            .findFirst()
            .ifPresent(tables::add);
      }
    }

    return tables.stream()
        .min(Comparator.comparing(TableDto::getPriority))
        .orElse(null);
  }

  /**
   * Changes the parameter lists of the given tables in place, keeping a crossing param only where
   * isLowPriorityTableByParam says so. Example: x crossing in A (priority 1) and B (priority 3),
   * both given: x stays in A and is removed from B, and if B then has no parameters it is left out
   * of the returned list.
   */
  public List<TableDto> removeCrossingParam(TemplateReportType constructorType, List<TableDto> baseTables) {
    Map<String, List<TableDto>> crossingParams = getMetadataCrossingParams(constructorType);

    for (TableDto table : baseTables) {
      List<ParameterDto> removedParams = new ArrayList<>();
      for (ParameterDto param : table.getParameters()) {
        if (crossingParams.containsKey(param.getName())
            && !isLowPriorityTableByParam(param.getName(), table.getName(), baseTables, crossingParams)) {
          removedParams.add(param);
        }
      }
      // Removals are applied after the loop so the parameter list is not changed while it is being
      // iterated.
      table.getParameters().removeAll(removedParams);
    }

    return baseTables.stream()
        .filter(tableDto -> !tableDto.getParameters().isEmpty())
        .collect(Collectors.toList());
  }

  /**
   * Copies each table's fields into a new TableDto with only the parameters whose platforms
   * include the current one; tables with no such parameter are dropped and the rest keep input
   * order.
   */
  public List<TableDto> filterParamsInTablesByPlatform(List<TableDto> tables) {
    Platform platform = userUtilService.getCurrentPlatform();
    List<TableDto> filterTables = new ArrayList<>();
    for (TableDto table : tables) {
      List<ParameterDto> params = table.getParameters()
          .stream()
          .filter(param -> param.getPlatforms().contains(platform))
          .collect(Collectors.toList());
      if (!params.isEmpty()) {
        TableDto newTable = new TableDto(
            table.getBase(),
            table.getPriority(),
            table.getName(),
            table.getSqlName(),
            table.getRelatedBaseTable(),
            table.getSelect(),
            params);
        filterTables.add(newTable);
      }
    }
    return filterTables;
  }

  /**
   * Null when no base table still holds the param after crossing-param removal.
   */
  public TableDto getBaseLowPriorityTableByParam(TemplateReportType constructorType, String paramName) {
    List<TableDto> baseTables = getBaseTableByPriority(constructorType);

    List<TableDto> tablesContainParam = new ArrayList<>();
    for (TableDto table : baseTables) {
      boolean contain = table.getParameters()
          .stream()
          .anyMatch(parameterDto -> parameterDto.getName().equals(paramName));
      if (contain) {
        tablesContainParam.add(table);
      }
    }

    return getTableWithLowPriority(tablesContainParam);
  }

  /**
   * The smallest priority value wins, and an empty list gives null.
   */
  public TableDto getTableWithLowPriority(List<TableDto> tables) {
    return tables.stream()
        .min(Comparator.comparing(TableDto::getPriority))
        .orElse(null);
  }

  /**
   * Matches array parameters by their element names, returns the first match in list order, and
   * throws when none matches.
   */
  private TableDto findTableByParam(String paramName, List<TableDto> tables) {
    for (TableDto table : tables) {
      boolean containParam = table.getParameters().stream()
          .flatMap(parameterToName())
          .anyMatch(s -> s.equals(paramName));
      if (containParam) {
        return table;
      }
    }

    throw new IllegalArgumentException("There isn't table with " + paramName + " parameter name!");
  }

  /**
   * Among the crossing tables for the param that also appear in chosenTables by equals, finds the
   * smallest priority value and checks whether that table has this name. If none appears the
   * result is true, so the param is kept. The get is non-null because the caller checked
   * containsKey.
   */
  private boolean isLowPriorityTableByParam(String paramName, String tableName, List<TableDto> chosenTables, Map<String, List<TableDto>> crossingParams) {
    Optional<TableDto> lowPriorityTableOpt = crossingParams.get(paramName).stream()
        .filter(chosenTables::contains)
        .min(Comparator.comparing(TableDto::getPriority));
    return lowPriorityTableOpt
        .map(table -> table.getName().equals(tableName))
        .orElse(true);
  }

  /**
   * A table with a related base table matches the table of that name; otherwise it matches any
   * table sharing its SQL name.
   */
  private Predicate<? super TableDto> filterTable(TableDto table) {
    return tableDto -> {
      if (table.getRelatedBaseTable() != null) {
        return tableDto.getName().equals(table.getRelatedBaseTable());
      } else {
        return tableDto.getSqlName().equals(table.getSqlName());
      }
    };
  }

  /**
   * An array parameter stands for its element names; a null or empty array falls back to the
   * parameter's own name.
   */
  private Function<ParameterDto, Stream<String>> parameterToName() {
    return param -> {
      if (param.getArrayData() != null && !param.getArrayData().isEmpty()) {
        return param.getArrayData().stream().map(ArrayDataDto::getName);
      } else {
        return Stream.of(param.getName());
      }
    };
  }

  /**
   * The same rule as parameterToName, applied to a single name.
   */
  private Predicate<? super ParameterDto> filterParamByName(String paramName) {
    return param -> {
      if (param.getArrayData() != null && !param.getArrayData().isEmpty()) {
        return param.getArrayData().stream().anyMatch(arrData -> arrData.getName().equals(paramName));
      } else {
        return param.getName().equals(paramName);
      }
    };
  }
}
