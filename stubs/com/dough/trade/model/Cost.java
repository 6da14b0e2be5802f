// Replacement for the framework's cost: an unsigned amount paid (debit) or received (credit).
package com.dough.trade.model;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor(access = AccessLevel.PRIVATE)
public class Cost {
    private final double value;
    private final boolean debit;

    public static Cost debit(double value) { return new Cost(value, true); }

    public static Cost credit(double value) { return new Cost(value, false); }
}
