// Replacement for the framework's time in force.
package com.dough.trade.model;

public enum TimeInForce {
    DAY, GTC, GTD;

    public static TimeInForce parse(String text) { return EnumParser.parse(TimeInForce.class, text, Enum::name); }
}
