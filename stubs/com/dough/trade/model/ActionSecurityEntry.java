// Replacement for the framework's order leg view: a security with an action and a quantity.
package com.dough.trade.model;

public interface ActionSecurityEntry {
    Security getSecurity();

    Action getAction();

    double getQuantity();
}
