/*
 * Wraps a single STOMP streamer, built at injection time from the follow-feed environment's URL
 * and credentials, and routes every call to it. Callers subscribe either to the shared traders
 * topic or to a per-trader topic for premium traders. The same streamer also handles
 * unsubscribing, connecting and shutting down.
 */
package tasty.follow.net;

import com.dough.net.StompStreamer;
import com.dough.net.StompStreamerFactory;
import com.dough.net.StompSubscription;
import com.dough.util.RequestState;

import dagger.Reusable;

import javax.inject.Inject;

import tasty.follow.config.FollowFeedEnvironment;
import tasty.follow.model.Trader;

@Reusable
public class FollowStreamer {

    /**
     * Created once in the constructor and never replaced, so subscriptions, connection and
     * shutdown all act on this one streamer.
     */
    private final StompStreamer stompStreamer;

//------------------------------------------------------------------------------------------------------------------

    @Inject
    public FollowStreamer(FollowFeedEnvironment environment, StompStreamerFactory stompStreamerFactory) {
        FollowFeedEnvironment.StreamerConfig streamerConfig = environment.getFollowFeedStreamerConfig();
        // The streamer is built eagerly here, so the environment's streamer config must already be
        // available when this class is injected.
        this.stompStreamer = stompStreamerFactory.create(streamerConfig.getUrl(), streamerConfig.getUsername(), streamerConfig.getPassword(), getClass());

    }

//------------------------------------------------------------------------------------------------------------------

    public StompSubscription subscribeToFollowFeed() {
        return stompStreamer.subscribe("/topic/traders");
    }

    /**
     * Premium status is checked before any subscribe call, so a non-premium trader gets an
     * IllegalArgumentException naming the trader and no topic is touched.
     */
    public StompSubscription subscribeToBobTrader(Trader trader) {
        if (!trader.isPremiumTrader())
            throw new IllegalArgumentException("Trader is not premium: " + trader.getName());

        // /topic/bob.<trader-slug>
        String topicName = "/topic/bob." + trader.getSlug();
        return stompStreamer.subscribe(topicName);
    }

    public void unsubscribe(StompSubscription subscription) {
        stompStreamer.unsubscribe(subscription);
    }

//------------------------------------------------------------------------------------------------------------------

    public RequestState connect() {
        // Returns the streamer's RequestState so callers can track the connection attempt.
        return stompStreamer.connect(true);
    }

    public void shutdown() {
        stompStreamer.shutdown();
    }

}
