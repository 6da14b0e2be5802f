// Replacement for the framework's helpers over security entries: keyed by security, earliest expiration.
package com.dough.trade.util;

import com.dough.trade.model.ActionSecurityEntry;
import com.dough.trade.model.Security;
import com.dough.util.KeyAccessor;

import java.util.Comparator;
import java.util.Date;
import java.util.List;

public final class SecurityEntriesUtil {
    /** Reads an entry's security; entries get their security when built, so set does nothing. */
    public static <T extends ActionSecurityEntry> KeyAccessor<Security, T> keyAccessor() {
        return new KeyAccessor<>() {
            @Override public Security get(T entry) { return entry.getSecurity(); }

            @Override public void set(T entry, Security security) { }
        };
    }

    /** The entry whose security expires first, not before today; null when none does. */
    public static <T extends ActionSecurityEntry> T getEntryLowestExpirationDate(List<T> entries, long nowMs) {
        Date now = new Date(nowMs);
        return entries.stream()
                .filter(e -> null != e.getSecurity() && null != e.getSecurity().getExpirationDate() && !OptionUtil.isExpired(e.getSecurity(), now))
                .min(Comparator.comparing((T e) -> e.getSecurity().getExpirationDate()))
                .orElse(null);
    }
}
