// Replacement for the framework's integer array preference: an Integer[] stored under its key, empty at first.
package com.dough.preference.model;

import com.dough.boule.Key;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public class IntegerArrayField {
    private final NamespacePreferences owner;
    private final Key key;

    public Integer[] getValue() {
        Integer[] value = (Integer[]) owner.get(key);
        return null == value ? new Integer[0] : value;
    }

    public void setValue(Integer... values) {
        owner.set(key, values);
    }
}
