// Replacement for the framework's underlying quote: last price and IV rank of an underlying.
package com.dough.trade.model;

import lombok.Getter;

import tasty.common.Percent;

@Getter
public class UnderlyingQuote extends Quote {
    private final double last;
    private final Percent impliedVolatilityRank;

    public UnderlyingQuote(Security security, double last, Percent impliedVolatilityRank) {
        super(security);
        this.last = last;
        this.impliedVolatilityRank = impliedVolatilityRank;
    }
}
