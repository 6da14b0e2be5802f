// Replacement for the framework's event: a source and the key it fires under.
package com.dough.boule;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class Event {
    private final Object source;
    private final Key key;
}
