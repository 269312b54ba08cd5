/*
 * Holds report-constructor metadata, namely two selects and a list of tables. Jackson builds it
 * through the annotated constructor, which also derives a map of names shared by base tables. That
 * map is computed once, from the tables list as it is at construction. clone goes back through the
 * same constructor with cloned selects and cloned tables, so the copy recomputes its map from its
 * own tables.
 */
package com.privera.sqm.backend.common.domain.dto.reports.constructor.metadata;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import lombok.Value;
import lombok.experimental.NonFinal;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

@Value
@NonFinal
public class ConstructorMetadataDto implements Serializable, Cloneable {

    SelectDto predicateSelect;
    SelectDto joinSelect;
    List<TableDto> tables;
    /**
     * Derived rather than read from JSON: each key is a name seen at least twice across base
     * tables, mapped to the tables it was seen in.
     */
    Map<String, List<TableDto>> crossingParams;

    @JsonCreator
    public ConstructorMetadataDto(
            @JsonProperty("predicate_select") SelectDto predicateSelect,
            @JsonProperty("join_select") SelectDto joinSelect,
            @JsonProperty("tables") List<TableDto> tables) {
        this.predicateSelect = predicateSelect;
        this.joinSelect = joinSelect;
        this.tables = tables;
        // Must come after the tables assignment because findCrossingParams reads the field; a null
        // tables list makes construction throw.
        this.crossingParams = findCrossingParams();
    }

    @Override
    @SuppressFBWarnings("CN_IDIOM_NO_SUPER_CALL")
    public ConstructorMetadataDto clone() {
        // Both selects are dereferenced, so cloning an instance with a null select throws
        // NullPointerException.
        return new ConstructorMetadataDto(this.predicateSelect.clone(), this.joinSelect.clone(), getNewTableInstance(tables));
    }

    /**
     * Collects parameter names (or array element names) that occur in at least two base tables.
     */
    private Map<String, List<TableDto>> findCrossingParams() {
        final List<TableDto> baseTables = tables.stream()
                .filter(TableDto::getBase)
                .collect(Collectors.toList());
        Map<String, List<TableDto>> crossingParams = new HashMap<>();
        for (final TableDto table : baseTables) {
            for (final ParameterDto param : table.getParameters()) {
                // A parameter with non-empty array data contributes each element name instead of
                // its own name; a null or empty list falls back to the parameter name.
                if (param.getArrayData() != null && !param.getArrayData().isEmpty()) {
                    for (final ArrayDataDto arrData : param.getArrayData()) {
                        putParamToMap(arrData.getName(), table, crossingParams);
                    }
                } else {
                    putParamToMap(param.getName(), table, crossingParams);
                }
            }
        }
        // Example: "x" in base tables A and B and "y" only in A leave {x: [A, B]}. A table naming
        // "x" in two parameters is added twice, so that table alone can keep "x".
        final Set<String> nonCrossingParamNames = crossingParams.entrySet().stream()
                .filter(entry -> entry.getValue().size() < 2)
                .map(Map.Entry::getKey)
                .collect(Collectors.toSet());
        crossingParams.keySet().removeAll(nonCrossingParamNames);
        return crossingParams;
    }

    /**
     * Creates the list on first sight of a name and appends afterwards, so list order follows scan
     * order; a null name is an ordinary HashMap key.
     */
    private void putParamToMap(final String name, final TableDto table, Map<String, List<TableDto>> crossingParams) {
        if (crossingParams.containsKey(name)) {
            crossingParams.get(name).add(table);
        } else {
            final List<TableDto> tables = new ArrayList<>();
            tables.add(table);
            crossingParams.put(name, tables);
        }
    }

    private List<TableDto> getNewTableInstance(final List<TableDto> tables) {
        return tables.stream()
                .map(TableDto::clone)
                .collect(Collectors.toList());
    }

}
