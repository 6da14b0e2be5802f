// Replacement for the framework's order type.
package com.dough.trade.model;

public enum OrderType { MARKET, LIMIT, NET_CREDIT, NET_DEBIT, STOP_MARKET, STOP_LIMIT, NOTIONAL_MARKET, EXERCISE }
