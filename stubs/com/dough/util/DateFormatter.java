// Replacement for the framework's date formats: named patterns in the default time zone.
package com.dough.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public enum DateFormatter {
    RFC_5322("EEE, dd MMM yyyy HH:mm:ss Z"),
    TIME_COMPACT("h:mma"),
    DATE_TIME_COMPACT("M/d/yy h:mma");

    private final String pattern;

    public String format(Date date) {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }
}
