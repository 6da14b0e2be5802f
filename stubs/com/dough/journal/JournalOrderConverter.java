// Replacement for the framework's journal converter: a journal order from an order status.
package com.dough.journal;

import com.dough.trade.model.OrderStatus;

import java.util.stream.Collectors;

public class JournalOrderConverter {
    /** Copies account, terms, state, dates (executed = filled) and legs. */
    public JournalOrder createFromOrderStatus(OrderStatus orderStatus) {
        JournalOrder order = new JournalOrder();
        order.setAccountCdi(orderStatus.getAccount().getExternalId());
        order.setOrderType(orderStatus.getOrderType());
        order.setPrice(orderStatus.getPrice());
        order.setExpiration(orderStatus.getTimeInForce());
        order.setExpDate(orderStatus.getGoodTilCanceledAt());
        order.setStatus(orderStatus.getState());
        order.setPlacedAt(orderStatus.getPlacedAt());
        order.setFilledAt(orderStatus.getFilledAt());
        order.setExecutedAt(orderStatus.getFilledAt());
        order.setCancelledAt(orderStatus.getCancelledAt());
        order.setRejectedAt(orderStatus.getRejectedAt());
        order.setLegs(orderStatus.getLegs().stream()
                .map(leg -> new JournalOrderLeg(leg.getSecurity(), leg.getAction(), leg.getQuantity(), leg.getPrice()))
                .collect(Collectors.toList()));
        return order;
    }
}
