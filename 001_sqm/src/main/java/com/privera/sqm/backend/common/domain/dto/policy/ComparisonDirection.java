/*
 * Each comparison operator keeps its own symbol and the symbol of its logical negation.
 */
package com.privera.sqm.backend.common.domain.dto.policy;

public enum ComparisonDirection {

    /**
     * Each pair is an operator and its negation: GREATER holds ">" and "<=", so any value matches
     * exactly one of them.
     */
    GREATER(">", "<="), GREATER_OR_EQUALS(">=", "<"), LESS("<", ">="), LESS_OR_EQUALS("<=", ">"), EQUALS("=", "!="), NOT_EQUALS("!=", "=");

    private String comparisionSymbol;    
    private String oppositeComparisionSymbol;    
    
    ComparisonDirection(String comparisionSymbol, String oppositeComparisionSymbol) {
        this.comparisionSymbol = comparisionSymbol;
        this.oppositeComparisionSymbol = oppositeComparisionSymbol;
    }

    public String getComparisionSymbol() {
        return this.comparisionSymbol;
    }
    
}
