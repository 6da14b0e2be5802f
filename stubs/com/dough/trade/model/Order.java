// Replacement for the framework's order: the terms shared by every kind of order.
package com.dough.trade.model;

import java.util.Date;
import java.util.List;

public interface Order {
    List<? extends ActionSecurityEntry> getEntryLegs();

    Date getGoodTilCanceledAt();

    double getLimitPrice();

    double getStopTriggerPrice();

    TimeInForce getTimeInForce();
}
