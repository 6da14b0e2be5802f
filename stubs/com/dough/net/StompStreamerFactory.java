// Replacement for the framework's STOMP streamer factory: builds in-process streamers.
package com.dough.net;

import javax.inject.Inject;

public class StompStreamerFactory {

    @Inject
    public StompStreamerFactory() {
    }

    public StompStreamer create(String url, String username, String password, Class<?> owner) {
        return new StompStreamer();
    }
}
