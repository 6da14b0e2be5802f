// Replacement for the framework's change event: the old and new value of a property.
package com.dough.boule;

import lombok.Getter;

@Getter
public class ChangeEvent<T> extends Event {
    private final T oldValue;
    private final T newValue;

    public ChangeEvent(Object source, Key key, T oldValue, T newValue) {
        super(source, key);
        this.oldValue = oldValue;
        this.newValue = newValue;
    }
}
