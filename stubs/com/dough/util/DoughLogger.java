// Replacement for the framework's logger: writes warnings to standard error.
package com.dough.util;

public class DoughLogger {
    private final String name;

    public DoughLogger(String name) { this.name = name; }

    /**
     * Each "{}" in the format takes the next argument.
     */
    public void warn(String format, Object... args) {
        StringBuilder text = new StringBuilder();
        int start = 0;
        for (Object arg : args) {
            int at = format.indexOf("{}", start);
            if (at < 0) break;
            text.append(format, start, at).append(arg);
            start = at + 2;
        }
        System.err.println("WARN " + name + ": " + text.append(format.substring(start)));
    }
}
