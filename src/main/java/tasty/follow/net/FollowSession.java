/*
 * Observable holder of the current follow session: the auth token, the name of the app header, the
 * user and the preferences. Each setter builds a change event from the old and new values, writes
 * the field, and then triggers the event, so listeners can react to login or preference changes.
 * FollowHttpClient reads the token and header key on every request that adds session headers.
 */
package tasty.follow.net;

import com.dough.boule.BouleObject;
import com.dough.boule.ChangeEvent;
import com.dough.boule.Key;

import dagger.Reusable;

import javax.inject.Inject;

import tasty.follow.model.FollowPreferences;
import tasty.follow.model.FollowUser;

@Reusable
public class FollowSession extends BouleObject {

    /**
     * Default name for the app header that FollowHttpClient sends alongside the token.
     */
    public static final String X_TASTYWORKS = "X-Tastyworks";

    public enum Property implements Key {
        authorizationToken, appHeaderKey, user, bobUser, preferences;
    }

    /**
     * Null until set; while null, FollowHttpClient sends no Authorization header.
     */
    private String authorizationToken;
    /**
     * Starts at X_TASTYWORKS rather than null, so the app header is sent until it is set to null.
     */
    private String appHeaderKey = X_TASTYWORKS;
    private FollowUser user;
    private FollowPreferences preferences;

    @Inject
    public FollowSession() { }

    public String getAuthorizationToken() {
        return authorizationToken;
    }

    /**
     * The event captures the old token before it is overwritten and is triggered after the new one
     * is stored.
     */
    public void setAuthorizationToken(String authorizationToken) {
        ChangeEvent<String> changeEvent = willTrigger(Property.authorizationToken, this.authorizationToken, authorizationToken);
        this.authorizationToken = authorizationToken;
        trigger(changeEvent);
    }

    public String getAppHeaderKey() {
        return appHeaderKey;
    }

    /**
     * Passing null stops FollowHttpClient from adding the app header on later requests.
     */
    public void setAppHeaderKey(String appHeaderKey) {
        ChangeEvent<String> event = willTrigger(Property.appHeaderKey, this.appHeaderKey, appHeaderKey);
        this.appHeaderKey = appHeaderKey;
        trigger(event);
    }

    public FollowUser getUser() {
        return user;
    }

    /**
     * Announced under Property.user, with the old and new users.
     */
    public void setUser(FollowUser followUser) {
        ChangeEvent<FollowUser> changeEvent = willTrigger(Property.user, this.user, followUser);
        this.user = followUser;
        trigger(changeEvent);
    }

    public FollowPreferences getPreferences() {
        return preferences;
    }

    public void setPreferences(FollowPreferences preferences) {
        ChangeEvent<FollowPreferences> changeEvent = willTrigger(Property.preferences, this.preferences, preferences);
        this.preferences = preferences;
        trigger(changeEvent);
    }
}
