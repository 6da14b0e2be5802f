// Plain stand-in for the option analytics engine's strategy play: the detected strategy.
package com.dough.strategy.model;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class StrategyPlay {
    private final Strategy strategy;
}
