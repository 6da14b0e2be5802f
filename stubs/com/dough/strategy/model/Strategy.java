// Plain stand-in for the option analytics engine's strategy: a few strategies with descriptions.
package com.dough.strategy.model;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum Strategy {
    NONE("None"), STOCK("Stock"), NAKED("Naked"), VERTICAL("Vertical"), STRANGLE("Strangle"), IRON_CONDOR("Iron Condor");

    private final String description;
}
