/*
 * Holds a follow-feed user's role flags, linked user id and auth token. Only token changes raise a
 * change event. The event is prepared from the old and new value, the field is written, and then
 * the event is fired.
 */
package tasty.follow.model;

import com.dough.boule.ChangeEvent;
import com.dough.boule.Key;
import com.dough.model.BaseModel;

import lombok.Getter;
import lombok.Setter;

public class FollowUser extends BaseModel {
    public enum Property implements Key { ttAuthToken }

    @Getter @Setter private boolean isRecipeSourceTrader = false;
    @Getter @Setter private boolean isPublicTrader = false;
    @Getter @Setter private boolean isDoughTvPresenter = false;
    @Getter @Setter private boolean isPremiumTrader = false;

    @Getter private int ttUserId;
    public FollowUser setTtUserId(int ttUserId) { this.ttUserId = ttUserId; return this; }


    /**
     * Both parts are required: an id of 0 with a token set still reports not linked.
     */
    public boolean isLinkedToBob() { return ttUserId > 0 && null != ttAuthToken; }

    @Getter private String ttAuthToken;
    public FollowUser setTtAuthToken(String value) {
        ChangeEvent event = willTrigger(Property.ttAuthToken, ttAuthToken, value);
        ttAuthToken = value;
        trigger(event);
        return this;
    }
}
