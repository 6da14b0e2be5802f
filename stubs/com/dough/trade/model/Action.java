// Replacement for the framework's leg action: buy or sell, to open or to close.
package com.dough.trade.model;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum Action {
    BUY_TO_OPEN(PositionEffect.OPEN), BUY_TO_CLOSE(PositionEffect.CLOSE),
    SELL_TO_OPEN(PositionEffect.OPEN), SELL_TO_CLOSE(PositionEffect.CLOSE), INVALID(null);

    private final PositionEffect positionEffect;

    public static Action parse(String text) { return EnumParser.parse(Action.class, text, Enum::name); }
}
