// Replacement for the framework's order entry: the legs of an order being composed.
package com.dough.trade.model;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class OrderEntry {
    private final List<? extends ActionSecurityEntry> legs;

    private long count(PositionEffect effect) {
        return legs.stream().filter(leg -> leg.getAction().getPositionEffect() == effect).count();
    }

    /** Every leg closes; an entry without legs does not. */
    public boolean isClosing() { return !legs.isEmpty() && count(PositionEffect.CLOSE) == legs.size(); }

    /** Some legs open and some close. */
    public boolean isRolling() { return count(PositionEffect.OPEN) > 0 && count(PositionEffect.CLOSE) > 0; }
}
