// Replacement for the framework's list sync: makes a keyed list hold exactly the keys of a new input list.
package com.dough.util;

import java.util.HashSet;
import java.util.Set;

public final class ArrayProxyMapSyncUtil {

    public interface SimpleSyncOps<K, I, V> {
        K getInputKey(I input);

        void updateEntry(I input, V entry);
    }

    /**
     * Updates the entry of each input's key, adds an input whose key is missing and removes the
     * entries whose key no input has.
     */
    public static <K, I extends V, V> void syncInputsToMap(ArrayProxyMap<K, V> map, Iterable<I> inputs, SimpleSyncOps<K, I, V> ops) {
        Set<K> keys = new HashSet<>();
        for (I input : inputs) {
            K key = ops.getInputKey(input);
            keys.add(key);
            V entry = map.findByKey(key);
            if (null == entry) {
                map.add(input);
            } else {
                ops.updateEntry(input, entry);
            }
        }
        map.removeIf(entry -> !keys.contains(map.getKey(entry)));
    }
}
