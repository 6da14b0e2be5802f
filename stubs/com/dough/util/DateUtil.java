// Replacement for the framework's date constants: durations in milliseconds.
package com.dough.util;

public final class DateUtil {
    public static final long HOUR = 60 * 60 * 1000L;
}
