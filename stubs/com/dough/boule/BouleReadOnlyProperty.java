// Replacement for the framework's read-only property: a value and its change listeners.
package com.dough.boule;

import java.util.function.BiConsumer;

public interface BouleReadOnlyProperty<T> {
    T get();

    void addListener(BiConsumer<T, T> listener);
}
