// Replacement for the framework's key accessor: reads and writes the key of a keyed list entry.
package com.dough.util;

public interface KeyAccessor<K, T> {
    K get(T object);

    void set(T object, K key);
}
