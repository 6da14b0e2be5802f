// Replacement for the framework's observable object: fires a change event per key on a real change.
package com.dough.boule;

import java.util.Objects;

public class BouleObject extends Eventer<ChangeEvent> {
    public BouleObject() {
        super("BouleObject");
    }

    /** Returns the event to fire after the write, or null when the value does not change. */
    protected <T> ChangeEvent<T> willTrigger(Key key, T oldValue, T newValue) {
        return Objects.equals(oldValue, newValue) ? null : new ChangeEvent<>(this, key, oldValue, newValue);
    }

    @Override
    protected void trigger(ChangeEvent event) {
        if (null != event) super.trigger(event);
    }
}
