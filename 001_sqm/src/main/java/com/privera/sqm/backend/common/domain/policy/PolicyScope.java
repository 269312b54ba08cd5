/*
 * Embeddable scope condition of a policy: a scope value, a required ScopeType, a negation flag and
 * optional type, operator and conjunction strings. The three-argument constructor delegates to the
 * six-argument one with those strings null. @ConstructorProperties lets Jackson bind JSON through
 * the full constructor, and the no-args constructor serves JPA.
 */
package com.privera.sqm.backend.common.domain.policy;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.beans.ConstructorProperties;
import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;

import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
@Embeddable
@NoArgsConstructor
public class PolicyScope implements Serializable {
    private String scope;
    /**
     * Stored by constant name in scope_type; the column is not nullable and JSON input must
     * include scopeType.
     */
    @Enumerated(EnumType.STRING)
    @Column(name = "scope_type", nullable = false)
    @JsonProperty(value = "scopeType", required = true)
    private Policy.ScopeType scopeType;
    /**
     * A primitive, so an absent value reads as false rather than null.
     */
    private boolean negative;
    private String type;
    private String operator;

    /**
     * Column and JSON key are both conjunction_type in snake case, unlike the camelCase scopeType
     * key.
     */
    @Column(name = "conjunction_type")
    @JsonProperty( "conjunction_type")
    private String conjunctionType;

    public PolicyScope(String scope, Policy.ScopeType scopeType, boolean negative) {
        this(scope, scopeType, negative,null, null, null);
    }

    @ConstructorProperties({"scope", "scopeType", "negative", "type", "operator", "conjunctionType"})
    public PolicyScope(String scope, Policy.ScopeType scopeType, boolean negative, String type,
            String operator, String conjunctionType) {
        this.scope = scope;
        this.scopeType = scopeType;
        this.negative = negative;
        this.type = type;
        this.operator = operator;
        this.conjunctionType = conjunctionType;
    }

}
