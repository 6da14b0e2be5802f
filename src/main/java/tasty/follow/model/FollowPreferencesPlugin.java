/*
 * Binds follow preferences to the "follow" namespace. The plugin builds each FollowPreferences
 * with itself and the given update state, then hands loaded preferences to the follow session. It
 * reaches that session through an injected supplier.
 */
package tasty.follow.model;

import com.dough.preference.SessionPreferencePlugin;
import com.dough.preference.model.PreferenceUpdateState;

import dagger.Reusable;

import java.util.function.Supplier;

import javax.inject.Inject;

import tasty.follow.net.FollowSession;

@Reusable
public class FollowPreferencesPlugin extends SessionPreferencePlugin<FollowPreferences, FollowSession> {
    public static final String NAMESPACE = "follow";

    @Inject
    public FollowPreferencesPlugin(Supplier<FollowSession> sessionSupplier) {
        super(sessionSupplier, NAMESPACE);
    }

    @Override
    public FollowPreferences createPreferences(PreferenceUpdateState root) {
        return new FollowPreferences(root, this);
    }

    @Override
    public void acceptPreferences(FollowSession session, FollowPreferences preferences) {
        session.setPreferences(preferences);
    }
}
