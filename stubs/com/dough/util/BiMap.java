// Replacement for the framework's two-way map: keys to values and back; a null value is a valid mapping.
package com.dough.util;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import lombok.AccessLevel;
import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor(access = AccessLevel.PRIVATE)
public class BiMap<K, V> {
    private final Map<K, V> values;
    private final Map<V, K> keys = new HashMap<>();

    public static <E extends Enum<E>> BiMap<E, String> enums(Class<E> type) {
        return new BiMap<>(new EnumMap<>(type));
    }

    public BiMap<K, V> map(K key, V value) {
        values.put(key, value);
        keys.put(value, key);
        return this;
    }

    public BiMap<K, V> done() {
        return this;
    }

    public K getKeyFor(V value) {
        return keys.get(value);
    }

    public V getValueFor(K key) {
        return values.get(key);
    }
}
