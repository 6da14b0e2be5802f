// Replacement for the framework's namespace preferences: fields read and write the store under the plugin's namespace.
package com.dough.preference.model;

import com.dough.boule.Key;
import com.dough.preference.SessionPreferencePlugin;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public class NamespacePreferences {
    private final PreferenceUpdateState updateState;
    private final SessionPreferencePlugin<?, ?> plugin;

    Object get(Key key) {
        return updateState.get(plugin.getNamespace(), key.name());
    }

    void set(Key key, Object value) {
        updateState.set(plugin.getNamespace(), key.name(), value);
    }
}
