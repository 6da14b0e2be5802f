// Replacement for the framework's position effect: whether an action opens or closes.
package com.dough.trade.model;

public enum PositionEffect { OPEN, CLOSE }
