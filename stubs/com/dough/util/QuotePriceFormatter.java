// Replacement for the framework's quote price formatter: two decimals.
package com.dough.util;

import com.dough.trade.model.Order;
import com.dough.trade.model.Security;

import java.util.Locale;

public final class QuotePriceFormatter {
    public static String format(double price, Security security) { return String.format(Locale.US, "%.2f", price); }

    public static String format(double price, Order order) { return format(price, (Security) null); }
}
