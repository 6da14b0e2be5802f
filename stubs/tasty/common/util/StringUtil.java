// Replacement for the framework's string helpers: null-safe checks and case changes.
package tasty.common.util;

import java.util.Locale;

public final class StringUtil {
    /** False for null, empty or blank text. */
    public static boolean isPresent(String value) {
        return null != value && !value.isBlank();
    }

    public static String toUpperCase(String value) {
        return null == value ? null : value.toUpperCase(Locale.ROOT);
    }

    public static String capitalize(String value) {
        return value.isEmpty() ? value : Character.toUpperCase(value.charAt(0)) + value.substring(1);
    }

    public static String join(Iterable<? extends CharSequence> values, String separator) {
        return String.join(separator, values);
    }
}
