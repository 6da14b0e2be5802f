// Replacement for the framework's logger factory.
package com.dough.util;

public class DoughLoggerFactory {
    public DoughLogger getLogger(Class<?> type) { return new DoughLogger(type.getSimpleName()); }
}
