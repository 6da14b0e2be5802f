// Replacement for the framework's cost formatter: signed two-decimal text.
package com.dough.trade.util;

import com.dough.trade.model.Cost;
import com.dough.trade.model.Security;
import com.dough.util.QuotePriceFormatter;

public final class CostFormatUtil {
    /** Debits positive and credits negative when debitPositive, the reverse otherwise; null for null. */
    public static String generic(Cost cost, boolean debitPositive, Security security) {
        if (null == cost) return null;
        return QuotePriceFormatter.format(cost.isDebit() == debitPositive ? cost.getValue() : -cost.getValue(), security);
    }
}
