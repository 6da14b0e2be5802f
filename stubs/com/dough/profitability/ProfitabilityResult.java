// Plain stand-in for the profitability engine's result: it only holds the inputs.
package com.dough.profitability;

import com.dough.strategy.model.StrategyPlay;
import com.dough.trade.model.Order;
import com.dough.trade.model.Security;
import com.dough.trade.model.UnderlyingQuote;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class ProfitabilityResult {
    private final Order order;
    private final StrategyPlay strategyPlay;
    private final Map<Security, UnderlyingQuote> quotes;
}
