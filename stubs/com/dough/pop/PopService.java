// Plain stand-in for the probability-of-profit engine: no probability here, so the Percent is null.
package com.dough.pop;

import com.dough.profitability.ProfitabilityResult;
import com.dough.trade.model.Order;
import com.dough.trade.model.UnderlyingQuote;

import lombok.AllArgsConstructor;
import lombok.Getter;

import tasty.common.Percent;
import tasty.common.util.Tuple;

public class PopService {
    public Tuple<Percent, Input> calcFromProfitabilityResult(ProfitabilityResult result, Order order, UnderlyingQuote quote) {
        return new Tuple<>(null, new Input(result, order, quote));
    }

    @Getter
    @AllArgsConstructor
    public static class Input {
        private final ProfitabilityResult result;
        private final Order order;
        private final UnderlyingQuote quote;
    }
}
