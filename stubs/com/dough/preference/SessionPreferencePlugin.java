// Replacement for the framework's preference plugin: keeps one namespace's values in memory and loads them into a session.
package com.dough.preference;

import com.dough.preference.model.NamespacePreferences;
import com.dough.preference.model.PreferenceUpdateState;

import java.util.function.Supplier;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public abstract class SessionPreferencePlugin<P extends NamespacePreferences, S> {
    private final Supplier<S> sessionSupplier;
    @Getter private final String namespace;
    @Getter private final PreferenceUpdateState updateState = new PreferenceUpdateState();

    public abstract P createPreferences(PreferenceUpdateState root);

    public abstract void acceptPreferences(S session, P preferences);

    /** Creates the preferences over the stored values and hands them to the session. */
    public void load() {
        acceptPreferences(sessionSupplier.get(), createPreferences(updateState));
    }
}
