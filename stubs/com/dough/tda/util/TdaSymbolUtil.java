// Replacement for the framework's underscore symbol parser: "SPY_121826C600" options, equities, futures.
package com.dough.tda.util;

import com.dough.net.DoughParseException;
import com.dough.trade.model.AssetType;
import com.dough.trade.model.OptionType;
import com.dough.trade.model.Security;
import com.dough.trade.util.TwSymbolUtil;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TdaSymbolUtil {
    // Groups: underlying, MMddyy, C/P, strike.
    private static final Pattern OPTION = Pattern.compile("([^_\\s]+)_(\\d{6})([CP])(\\d+(?:\\.\\d+)?)");

    /** Options need the underscore form, futures options go to TwSymbolUtil, other symbols are taken as they are. */
    public static Security toSecurity(String symbol, AssetType type) {
        if (AssetType.FUTURE_OPTION == type) return TwSymbolUtil.toSecurity(symbol, type);
        if (AssetType.OPTION != type) return new Security(symbol, type);
        Matcher m = OPTION.matcher(symbol);
        if (!m.matches()) throw new DoughParseException("Malformed option symbol: " + symbol);
        return new Security(symbol, type, new Security(m.group(1), AssetType.EQUITY), date(m.group(2)),
                Double.parseDouble(m.group(4)), OptionType.parse(m.group(3)));
    }

    /** MMddyy at midnight in the default time zone. */
    private static Date date(String text) {
        try {
            return Date.from(LocalDate.parse(text, DateTimeFormatter.ofPattern("MMddyy")).atStartOfDay(ZoneId.systemDefault()).toInstant());
        } catch (DateTimeParseException e) {
            throw new DoughParseException("Malformed date: " + text);
        }
    }
}
