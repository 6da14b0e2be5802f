// Replacement for the framework's event source: observers registered per key.
package com.dough.boule;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class Eventer<E extends Event> {
    private final Map<Key, List<Consumer<? super E>>> observers = new HashMap<>();

    /** The name only labels the source in the framework; nothing reads it here. */
    public Eventer(String name) { }

    public void addObserver(Key key, Consumer<? super E> observer) {
        observers.computeIfAbsent(key, k -> new CopyOnWriteArrayList<>()).add(observer);
    }

    public void removeObserver(Key key, Consumer<? super E> observer) {
        List<Consumer<? super E>> list = observers.get(key);
        if (null != list) list.remove(observer);
    }

    protected void trigger(E event) {
        List<Consumer<? super E>> list = observers.get(event.getKey());
        if (null != list) list.forEach(observer -> observer.accept(event));
    }
}
