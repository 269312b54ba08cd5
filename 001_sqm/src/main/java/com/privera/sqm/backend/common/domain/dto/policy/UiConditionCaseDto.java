/*
 * Extends a condition case with two text representations, one for the predicate and one for the
 * count predicate, held alongside the base condition data. Equality, hashing and toString include
 * the inherited condition fields.
 */
package com.privera.sqm.backend.common.domain.dto.policy;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

import java.beans.ConstructorProperties;

@Data
@NoArgsConstructor
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class UiConditionCaseDto extends ConditionCaseDto {

    @JsonProperty("predicate_representation")
    protected String predicateRepresentation;
    @JsonProperty("count_predicate_representation")
    protected String countPredicateRepresentation;

    public UiConditionCaseDto(ConditionCaseDto parent,
                              String predicateRepresentation,
                              String countPredicateRepresentation) {
        // Copies the six base fields straight from the parent's fields, which works because the
        // class is in the same package. A null parent throws NullPointerException.
        super(parent.predicate,
                parent.conditionDuration,
                parent.durationDirection,
                parent.countPredicate,
                parent.countThreshold,
                parent.countDirection);
        this.predicateRepresentation = predicateRepresentation;
        this.countPredicateRepresentation = countPredicateRepresentation;
    }

    /**
     * Only the two representation names are listed, so the base condition fields keep whatever the
     * no-argument superclass constructor sets.
     */
    @ConstructorProperties({"predicateRepresentation", "countPredicateRepresentation"})
    public UiConditionCaseDto(final String predicateRepresentation, final String countPredicateRepresentation) {
        this.predicateRepresentation = predicateRepresentation;
        this.countPredicateRepresentation = countPredicateRepresentation;
    }
}
