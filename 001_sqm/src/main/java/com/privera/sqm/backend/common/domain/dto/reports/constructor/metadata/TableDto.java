/*
 * Immutable metadata for one report table: flags, names, select and parameter list. Jackson can
 * bind it through the generated all-fields constructor, with sql_name and related_base_table
 * mapped to their fields. Cloning copies the parameters, and two helpers read the parameter list,
 * treating null as having none.
 */
package com.privera.sqm.backend.common.domain.dto.reports.constructor.metadata;

import com.fasterxml.jackson.annotation.JsonProperty;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import lombok.EqualsAndHashCode;
import lombok.RequiredArgsConstructor;
import lombok.ToString;
import lombok.Value;
import lombok.experimental.NonFinal;

import java.beans.ConstructorProperties;
import java.io.Serializable;
import java.util.List;
import java.util.stream.Collectors;

@Value
@NonFinal
@RequiredArgsConstructor(onConstructor = @__(@ConstructorProperties({"base", "priority", "name", "sqlName", "relatedBaseTable", "select", "parameters"})))
@EqualsAndHashCode
@ToString
public class TableDto implements Serializable, Cloneable {
    Boolean base;
    Integer priority;
    String name;
    @JsonProperty("sql_name")
    String sqlName;
    @JsonProperty("related_base_table")
    String relatedBaseTable;
    SelectDto select;
    List<ParameterDto> parameters;


    @Override
    @SuppressFBWarnings("CN_IDIOM_NO_SUPER_CALL")
    public TableDto clone() {
        // Each parameter is replaced by its own clone, while the select is passed on as the same
        // reference; a null list stays null.
        final List<ParameterDto> params = getParameters() == null ? null : getParameters().stream().map(ParameterDto::clone).collect(Collectors.toList());

        return new TableDto(getBase(), getPriority(), getName(), getSqlName(), getRelatedBaseTable(), getSelect(), params);
    }

    public boolean containsParamByName(final String paramName) {
        // A null list gives false without scanning; otherwise a parameter's name must equal the
        // argument exactly.
        return getParameters() != null && getParameters().stream().anyMatch(parameterDto -> parameterDto.getName().equals(paramName));
    }

    public boolean isEmpty() {
        // Only the parameter list decides this; a table with a name and select but no parameters
        // still counts as empty.
        return getParameters() == null || getParameters().isEmpty();
    }

}
