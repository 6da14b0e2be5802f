// Replacement for the framework's streamer message: the JSON body of one delivered message.
package com.dough.net;

import com.dough.mapping.SourceHelper;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class StreamerMessage {
    private final SourceHelper body;
}
