/*
 * Keeps one shared Traders list loaded from TraderService and updated from FollowStreamer
 * messages, and passes new public orders on to listeners as newTrade events. fetchInitialTraders
 * starts everything: it loads the list, connects the streamer, subscribes to the follow feed once
 * connected, and subscribes to the premium traders' feeds once the list completes. refreshTraders
 * drops the premium subscriptions, fetches a second list, merges its metrics into the held
 * entries, then subscribes again. Messages arrive in handleTradersMessage, which defers work to
 * the next run loop pass. A null traders field marks the stopped state, and handleTradersMessage
 * and subscribeToPremiumTraders return early on it.
 */
package tasty.follow.ui;

import com.dough.boule.Eventer;
import com.dough.boule.Key;
import com.dough.mapping.SourceHelper;
import com.dough.net.StompSubscription;
import com.dough.net.StreamerMessage;
import com.dough.util.ArrayProxyMapSyncUtil;
import com.dough.util.RequestState;

import dagger.Reusable;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Consumer;

import javax.inject.Inject;

import tasty.common.Percent;
import tasty.follow.model.Trader;
import tasty.follow.model.Traders;
import tasty.follow.net.FollowStreamer;
import tasty.follow.net.TraderEvent;
import tasty.follow.service.TraderService;
import tasty.runloop.RunLoop;

/**
 * This class handles the fetching and streaming of Trader data.
 *
 * It is an {@link com.dough.boule.Eventer} of {@link TraderEvent}'s sending Property.newTrade for new public orders
 * from the traders/follow feed. It manages the streamer listeners and updates the traders' data from updates on the
 * streamer.
 */
@Reusable
class TraderStreamerManager extends Eventer<TraderEvent> {
    private final TraderService traderService;
    private final FollowStreamer followStreamer;
    private final RunLoop runLoop;

    @Inject
    public TraderStreamerManager(TraderService traderService, FollowStreamer followStreamer, RunLoop runLoop) {
        super("TraderStreamerManager");
        this.traderService = traderService;
        this.followStreamer = followStreamer;
        this.runLoop = runLoop;
    }

    /**
     * Event keys this Eventer triggers; newTrade is the only one and is used by
     * handleNewPublicOrder.
     */
    public enum Property implements Key {
        newTrade
    }

    /**
     * Held in a field so the instance removed with removeListener in refreshTraders is the same
     * one given to addListener; a method reference evaluated again may be a different object.
     */
    private final Consumer<StreamerMessage> tradersConsumer = this::handleTradersMessage;
    /**
     * Null before the first fetchInitialTraders call and again after stop.
     */
    private Traders traders;
    /**
     * Premium feed subscriptions that carry tradersConsumer; a refresh or stop empties it, while
     * the follow feed subscription is never stored here.
     */
    private final Set<StompSubscription> premiumSubscriptions = new HashSet<>();
    /**
     * With no list yet this is the same as fetchInitialTraders; otherwise it returns the held
     * Traders object at once, and that object's entries are updated in place when the new request
     * completes.
     */
    public Traders refreshTraders() {
        if(null == traders) {
            return fetchInitialTraders();
        }

        // consider all our subscriptions stale
        premiumSubscriptions.forEach(subscription -> {
            subscription.removeListener(tradersConsumer);
            followStreamer.unsubscribe(subscription);
        });
        premiumSubscriptions.clear();

        // The held list's request state is reset here and matched to the new request's final state
        // by syncWithAnotherRequest in the listener below.
        traders.resetRequestState();
        Traders refreshTraders = traderService.getTraders();
        refreshTraders.addCompleteListener(new RequestState.CompleteListener() {
            @Override
            public void onComplete(RequestState state) {
                // stop may have run while the refresh was in flight; its answer is dropped then
                if(null == traders) {
                    return;
                }
                if(state.isLoaded()) {
                    // sync the trader entries
                    ArrayProxyMapSyncUtil.syncInputsToMap(traders, refreshTraders, new ArrayProxyMapSyncUtil.SimpleSyncOps<String, Trader, Trader>(){

                        @Override
                        public String getInputKey(Trader input) {
                            return input.getId();
                        }

                        @Override
                        public void updateEntry(Trader input, Trader entry) {
                            entry.setProbabilityOfSuccess(input.getProbabilityOfSuccess());
                            entry.setReturnOnCapital(input.getReturnOnCapital());
                            entry.setExtrinsicValue(input.getExtrinsicValue());
                            entry.setTotalDelta(input.getTotalDelta());
                        }
                    });
                }
                // subscribe to all premium traders order feeds, again after a failed refresh too
                subscribeToPremiumTraders();
                traders.syncWithAnotherRequest(state);
            }
        });
        return traders;
    }

    /**
     * Idempotent: once a list is held, later calls return it without reconnecting or adding
     * listeners.
     */
    public Traders fetchInitialTraders() {
        if(null != traders) {
            return traders;
        }
        traders = traderService.getTraders();
        RequestState connectState = followStreamer.connect();
        connectState.addCompleteListener(new RequestState.CompleteListener() {
            @Override
            public void onComplete(RequestState state) {
                if(!state.isLoaded()) {
                    return;
                }
                // subscribe to brief trader updates
                StompSubscription tradersSubscription = followStreamer.subscribeToFollowFeed();
                tradersSubscription.addListener(tradersConsumer);
                // NOTE: premium traders subscriptions handled in request state complete

            }
        });
        // listen for trader load
        traders.addCompleteListener(new RequestState.CompleteListener() {
            @Override
            public void onComplete(RequestState state) {
                // subscribe to all premium traders order feeds
                subscribeToPremiumTraders();
            }
        });
        return traders;
    }

    public void stop() {
        // Cleared first so callbacks still pending see the stopped state and return early.
        traders = null;
        premiumSubscriptions.clear();
        followStreamer.shutdown();
    }

    /**
     * Subscribes only to traders marked premium. A subscription equal to one already in the set
     * gets no second listener, so calling this again after a refresh does not double the messages.
     */
    private void subscribeToPremiumTraders() {
        // the trader load may complete after stop
        if(null == traders) {
            return;
        }
        for (Trader trader : traders) {
            if (!trader.isPremiumTrader())
                continue;

            StompSubscription bobSubscription = followStreamer.subscribeToBobTrader(trader);
            if (!premiumSubscriptions.contains(bobSubscription)) {
                premiumSubscriptions.add(bobSubscription);
                bobSubscription.addListener(tradersConsumer);
            }
        }
    }

    /**
     * A message may carry both a public_order child and a trader_id; each queues its own run loop
     * task.
     */
    public void handleTradersMessage(StreamerMessage message) {
        if(null == traders) {
            return;
        }
        SourceHelper body = message.getBody();
        if(body.hasField("public_order")) {
            final SourceHelper publicOrder = body.getChild("public_order");
            // handled on the next run loop pass
            runLoop.next(new Runnable() {
                @Override
                public void run() {
                    handleNewPublicOrder(publicOrder);
                }
            });
        }
        if(body.hasField("trader_id")) {
            // handled on the next run loop pass
            runLoop.next(new Runnable() {
                @Override
                public void run() {
                    handleTraderUpdate(body);
                }
            });
        }
    }

    /**
     * Updates for a trader id not in the list are ignored.
     */
    private void handleTraderUpdate(SourceHelper helper) {
        String traderId = helper.get("trader_id");
        Traders traders = fetchInitialTraders();
        Trader trader = traders.findByKey(traderId);
        if(null != trader) {
            updateTrader(trader, helper);
        }
    }

    /**
     * Overwrites only the fields present in the message; for example a body with only total_delta
     * changes the delta and leaves the other three metrics as they were. The probability is turned
     * into a Percent with Percent.fromPercent.
     */
    public static void updateTrader(Trader trader, SourceHelper helper) {
        if(helper.hasField("probability_of_success")) {
            Percent pop = Percent.fromPercent(helper.getDouble("probability_of_success"));
            trader.setProbabilityOfSuccess(pop);
        }
        if(helper.hasField("return_on_capital")) {
            double roc = helper.getDouble("return_on_capital");
            trader.setReturnOnCapital(roc);
        }
        if(helper.hasField("extrinsic_value")) {
            double extrinsic = helper.getDouble("extrinsic_value");
            trader.setExtrinsicValue(extrinsic);
        }
        if(helper.hasField("total_delta")) {
            double delta = helper.getDouble("total_delta");
            trader.setTotalDelta(delta);
        }
    }

    /**
     * The public_order child is passed on unparsed inside the event.
     */
    private void handleNewPublicOrder(final SourceHelper helper) {
        trigger(new TraderEvent(this, Property.newTrade, helper));
    }

}
