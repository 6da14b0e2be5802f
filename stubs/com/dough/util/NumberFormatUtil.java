// Replacement for the framework's number formats: percentages and K/M/B magnitudes.
package com.dough.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import tasty.common.Percent;

public final class NumberFormatUtil {
    private static final String[] UNITS = {"", "K", "M", "B", "T"};

    /** 45 percent gives "45%", 45.25 gives "45.3%". */
    public static String percent(Percent percent) {
        return format("0.#", percent.getPercent()) + "%";
    }

    /** 1250000 gives "1.25M", 12500 gives "12.5K", 999 gives "999". */
    public static String magnitude(long value) {
        double scaled = value;
        int unit = 0;
        // 999.995 and up would round to "1000", so it moves to the next unit.
        while (Math.abs(scaled) >= 999.995 && unit < UNITS.length - 1) {
            scaled /= 1000;
            unit++;
        }
        return format("0.##", scaled) + UNITS[unit];
    }

    private static String format(String pattern, double value) {
        return new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US)).format(value);
    }
}
