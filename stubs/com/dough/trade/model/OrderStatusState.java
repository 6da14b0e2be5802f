// Replacement for the framework's order state.
package com.dough.trade.model;

public enum OrderStatusState {
    RECEIVED, LIVE, FILLED, CANCELLED, REJECTED, EXPIRED;

    public static OrderStatusState parse(String text) { return EnumParser.parse(OrderStatusState.class, text, Enum::name); }
}
