// Replacement for the framework's order status: a placed order with its state, legs and dates.
package com.dough.trade.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.Setter;

@Getter
@Setter
public class OrderStatus implements Order {
    private Account account;
    private OrderType orderType;
    private double price;
    private double stopTriggerPrice = Double.NaN;
    private TimeInForce timeInForce;
    private Date goodTilCanceledAt;
    private OrderStatusState state;
    private Date placedAt;
    private Date filledAt;
    private Date cancelledAt;
    private Date rejectedAt;
    private List<OrderLeg> legs = new ArrayList<>();

    public boolean isFilled() { return state == OrderStatusState.FILLED; }

    @Override public double getLimitPrice() { return price; }

    @Override public List<OrderLeg> getEntryLegs() { return legs; }

    /** The first leg's underlying; the order needs a leg. */
    public Security getUnderlyingSecurity() { return legs.get(0).getSecurity().getUnderlyingSecurity(); }

    @Getter
    @RequiredArgsConstructor
    public static class OrderLeg implements ActionSecurityEntry {
        private final Security security;
        private final Action action;
        private final double quantity;
        /** The fill price; NaN when unknown. */
        @Setter private double price = Double.NaN;
    }
}
