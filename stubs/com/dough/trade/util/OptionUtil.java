// Replacement for the framework's option helpers: expiry checks.
package com.dough.trade.util;

import com.dough.trade.model.Security;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

public final class OptionUtil {
    /** Expired once the expiration day (default time zone) is before now's day; no expiration, no expiry. */
    public static boolean isExpired(Security security, Date now) {
        return null != security && null != security.getExpirationDate() && day(security.getExpirationDate()).isBefore(day(now));
    }

    private static LocalDate day(Date date) { return date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate(); }
}
