// Replacement for the framework's enum preference: stores the mapped string; no mapped value means the default.
package com.dough.preference.model;

import com.dough.boule.Key;
import com.dough.util.BiMap;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public class EnumField<E extends Enum<E>> {
    private final NamespacePreferences owner;
    private final Key key;
    private final E defaultValue;
    private final BiMap<E, String> map;

    public E getValue() {
        E value = map.getKeyFor((String) owner.get(key));
        return null == value ? defaultValue : value;
    }

    public void setValue(E value) {
        owner.set(key, map.getValueFor(value));
    }
}
