// Replacement for the framework's property: a value that fires its owner's change event and its listeners.
package com.dough.boule;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

public class BouleProperty<T> implements BouleReadOnlyProperty<T> {
    private final BouleObject owner;
    private final Key key;
    private T value;
    private final List<BiConsumer<T, T>> listeners = new CopyOnWriteArrayList<>();

    public BouleProperty(BouleObject owner, Key key) {
        this(owner, key, null);
    }

    public BouleProperty(BouleObject owner, Key key, T initial) {
        this.owner = owner;
        this.key = key;
        this.value = initial;
    }

    @Override
    public T get() {
        return value;
    }

    public void set(T newValue) {
        ChangeEvent<T> event = owner.willTrigger(key, value, newValue);
        if (null == event) return;
        value = newValue;
        owner.trigger(event);
        listeners.forEach(listener -> listener.accept(event.getOldValue(), newValue));
    }

    public void addSimpleListener(Consumer<T> listener) {
        addListener((oldValue, newValue) -> listener.accept(newValue));
    }

    @Override
    public void addListener(BiConsumer<T, T> listener) {
        listeners.add(listener);
    }
}
