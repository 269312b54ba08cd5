/*
 * Aggregation functions for constructor report columns, each with a lowercase name and the field
 * types ("string" or "number") it accepts. The lookup methods scan every constant in declaration
 * order and match by type, so adding a constant here puts it into their results.
 */
package com.privera.sqm.backend.common.domain.reports.constructor.configuration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public enum AggregationFunction {
	ANY("any",new String[]{"string","number"}),
	SUM("sum",new String[]{"number"}) ,
	MIN("min",new String[]{"number"}),
	MAX("max",new String[]{"number"}),
	AVG("avg",new String[]{"number"}),
	MEDIAN("median", new String[]{"number"}),
	UNIQ("uniq",new String[]{"string","number"}),
	NONE("none",new String[]{"string","number"});

	private String name;
	private Set<String> fieldTypes;

	/**
	 * The array is copied into a HashSet so the type checks below are plain lookups.
	 */
	AggregationFunction(String name, String[] fieldTypes) {
		this.name = name;
		this.fieldTypes = new HashSet<>(Arrays.asList(fieldTypes));
	}

	/**
	 * For example, "string" gives ANY, UNIQ, NONE, and an unknown type gives an empty list.
	 */
	public static List<AggregationFunction> getByType(String fieldType) {
		List<AggregationFunction> result = new ArrayList<>();
		for (AggregationFunction aggFunction : AggregationFunction.values()) {
			if (aggFunction.getFieldTypes().contains(fieldType))
				result.add(aggFunction);
		}
		return result;
	}

	/**
	 * Ignores the constant it is called on and matches by name over every constant; e.g. ("sum",
	 * "string") is false because SUM accepts only "number".
	 */
	public boolean checkAggFunction(String fun, String fieldType) {
		for (AggregationFunction aggFunction : AggregationFunction.values()) {
			if (aggFunction.getName().equals(fun)
					&& aggFunction.getFieldTypes().contains(fieldType))
				return true;
		}
		return false;
	}


	/**
	 * Matches by name, so fun must be non-null; e.g. (SUM, "number") gives every other constant,
	 * since each accepts "number".
	 */
	public static List<AggregationFunction> getAggFunctionByTypeExcludeCurrent(AggregationFunction fun, String fieldType) {
		List<AggregationFunction> result = new ArrayList<>();
		for (AggregationFunction aggFunction : AggregationFunction.values()) {
			if (!aggFunction.getName().equals(fun.getName())
					&& aggFunction.getFieldTypes().contains(fieldType))
				result.add(aggFunction);
		}
		return result;
	}

	public String getName() {
		return name;
	}

	public Set<String> getFieldTypes() {
		return fieldTypes;
	}
}
