// Replacement for the framework's quote: market data of one security.
package com.dough.trade.model;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class Quote {
    private final Security security;
}
