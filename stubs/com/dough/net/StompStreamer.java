// Replacement for the framework's STOMP streamer: an in-process broker stand-in delivering published messages to connected streamers.
package com.dough.net;

import com.dough.mapping.SourceHelper;
import com.dough.util.RequestState;

import com.google.gson.JsonParser;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class StompStreamer {

    private static final Set<StompStreamer> CONNECTED = ConcurrentHashMap.newKeySet();

    private final Map<String, StompSubscription> subscriptions = new ConcurrentHashMap<>();

    /**
     * Delivers the JSON object on the calling thread to the topic's listeners of every connected streamer.
     */
    public static void publish(String topic, String json) {
        StreamerMessage message = new StreamerMessage(new SourceHelper(JsonParser.parseString(json).getAsJsonObject()));
        for (StompStreamer streamer : CONNECTED) {
            StompSubscription subscription = streamer.subscriptions.get(topic);
            if (null != subscription) {
                subscription.deliver(message);
            }
        }
    }

    public RequestState connect(boolean reconnect) {
        CONNECTED.add(this);
        RequestState state = new RequestState();
        state.setLoaded();
        return state;
    }

    public StompSubscription subscribe(String topic) {
        return subscriptions.computeIfAbsent(topic, StompSubscription::new);
    }

    public void unsubscribe(StompSubscription subscription) {
        subscriptions.remove(subscription.topic, subscription);
    }

    public void shutdown() {
        CONNECTED.remove(this);
        subscriptions.clear();
    }
}
