// Plain stand-in for the profitability engine: no analysis, the result holds the inputs.
package com.dough.profitability;

import com.dough.strategy.model.StrategyPlay;
import com.dough.trade.model.Order;
import com.dough.trade.model.Security;
import com.dough.trade.model.UnderlyingQuote;

import java.util.Map;

public class ProfitabilityService {
    public ProfitabilityResult calculate(Order order, StrategyPlay strategyPlay, Map<Security, UnderlyingQuote> quotes) {
        return new ProfitabilityResult(order, strategyPlay, quotes);
    }
}
