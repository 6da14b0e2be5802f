// Replacement for the framework's preference store: values in memory by namespace and key.
package com.dough.preference.model;

import java.util.HashMap;
import java.util.Map;

public class PreferenceUpdateState {
    private final Map<String, Object> values = new HashMap<>();

    public Object get(String namespace, String key) {
        return values.get(namespace + "." + key);
    }

    public void set(String namespace, String key, Object value) {
        values.put(namespace + "." + key, value);
    }
}
