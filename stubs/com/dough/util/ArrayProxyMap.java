// Replacement for the framework's keyed observable list: entries found by a key read through a KeyAccessor.
package com.dough.util;

import java.util.Objects;
import java.util.function.Supplier;

public class ArrayProxyMap<K, V> extends ArrayProxy<V> {
    private final KeyAccessor<K, V> keyAccessor;
    private final Supplier<V> creator;

    public ArrayProxyMap(Class<V> type, KeyAccessor<K, V> keyAccessor, Supplier<V> creator) {
        this.keyAccessor = keyAccessor;
        this.creator = creator;
    }

    public static <V> Supplier<V> noCreator() { return null; }

    public K getKey(V item) { return keyAccessor.get(item); }

    public V createItem(K key) {
        V item = creator.get();
        keyAccessor.set(item, key);
        return item;
    }

    public V findByKey(K key) {
        for (V item : this) {
            if (Objects.equals(getKey(item), key)) return item;
        }
        return null;
    }

    public V findByKeyElseCreate(K key) {
        V item = findByKey(key);
        if (null == item) {
            item = createItem(key);
            add(item);
        }
        return item;
    }
}
