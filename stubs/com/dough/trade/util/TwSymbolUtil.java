// Replacement for the framework's symbol parser: underlyings, OCC options and futures options.
package com.dough.trade.util;

import com.dough.net.DoughParseException;
import com.dough.trade.model.AssetType;
import com.dough.trade.model.OptionType;
import com.dough.trade.model.Security;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public enum TwSymbolUtil {
    INSTANCE;

    // Groups: underlying, yyMMdd, C/P, strike.
    private static final Pattern OCC = Pattern.compile("(\\S{1,6}) *(\\d{6})([CP])(\\d{8})");
    private static final Pattern FUTURES_OPTION = Pattern.compile("\\.(/\\S+) \\S+ (\\d{6})([CP])(\\d+(?:\\.\\d+)?)");

    /** "/ES" gives a future, any other symbol an equity; null gives null. */
    public Security parse(String underlying) {
        if (null == underlying) return null;
        return new Security(underlying, underlying.startsWith("/") ? AssetType.FUTURE : AssetType.EQUITY);
    }

    /** "SPY   261218C00600000" (strike * 1000) or "./ESZ6 EW4Z6 261218C5000" (underlying /ESZ6). */
    public static Security toSecurity(String symbol, AssetType type) {
        boolean futures = type.isFuturesOption();
        Matcher m = (futures ? FUTURES_OPTION : OCC).matcher(symbol);
        if (!m.matches()) throw new DoughParseException("Malformed option symbol: " + symbol);
        Security underlying = new Security(m.group(1), futures ? AssetType.FUTURE : AssetType.EQUITY);
        double strike = Double.parseDouble(m.group(4)) / (futures ? 1 : 1000);
        return new Security(symbol, type, underlying, date(m.group(2), "yyMMdd"), strike, OptionType.parse(m.group(3)));
    }

    /** Midnight of the day in the default time zone. */
    private static Date date(String text, String pattern) {
        try {
            return Date.from(LocalDate.parse(text, DateTimeFormatter.ofPattern(pattern)).atStartOfDay(ZoneId.systemDefault()).toInstant());
        } catch (DateTimeParseException e) {
            throw new DoughParseException("Malformed date: " + text);
        }
    }
}
