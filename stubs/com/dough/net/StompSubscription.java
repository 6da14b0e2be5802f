// Replacement for the framework's STOMP subscription: the listeners of one topic on one streamer.
package com.dough.net;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public class StompSubscription {

    final String topic;
    private final List<Consumer<StreamerMessage>> listeners = new CopyOnWriteArrayList<>();

    public void addListener(Consumer<StreamerMessage> listener) {
        listeners.add(listener);
    }

    public void removeListener(Consumer<StreamerMessage> listener) {
        listeners.remove(listener);
    }

    void deliver(StreamerMessage message) {
        listeners.forEach(listener -> listener.accept(message));
    }
}
