// Plain stand-in for the option analytics engine's strategy detection: a rule on leg count and option types.
package com.dough.strategy.service.detection;

import com.dough.strategy.model.Strategy;
import com.dough.strategy.model.StrategyPlay;
import com.dough.trade.model.ActionSecurityEntry;
import com.dough.trade.model.OptionType;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

public class StrategyPlayDetectionService {
    /** No option legs: stock; 1: naked; 2: vertical, or strangle for a call and a put; 4 with 2 calls: iron condor; else null. */
    public StrategyPlay detect(List<? extends ActionSecurityEntry> legs) {
        List<OptionType> types = legs.stream().map(leg -> leg.getSecurity().getCallOrPut())
                .filter(Objects::nonNull).collect(Collectors.toList());
        long calls = types.stream().filter(type -> type == OptionType.CALL).count();
        Strategy strategy = switch (types.size()) {
            case 0 -> legs.isEmpty() ? null : Strategy.STOCK;
            case 1 -> Strategy.NAKED;
            case 2 -> calls == 1 ? Strategy.STRANGLE : Strategy.VERTICAL;
            case 4 -> calls == 2 ? Strategy.IRON_CONDOR : null;
            default -> null;
        };
        return null == strategy ? null : new StrategyPlay(strategy);
    }
}
