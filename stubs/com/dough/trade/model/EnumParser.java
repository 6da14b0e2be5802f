// Replacement for the framework's enum parsing: by constant name in any case or by short code.
package com.dough.trade.model;

import com.dough.net.DoughParseException;

import java.util.function.Function;

final class EnumParser {
    static <E extends Enum<E>> E parse(Class<E> type, String text, Function<E, String> shortCode) {
        if (null == text) return null;
        for (E e : type.getEnumConstants()) {
            if (e.name().equalsIgnoreCase(text) || text.equals(shortCode.apply(e))) return e;
        }
        throw new DoughParseException("Unknown " + type.getSimpleName() + ": " + text);
    }
}
