// Replacement for the framework's boolean property: a property that is false at first.
package com.dough.boule;

import java.util.function.Consumer;

public class BouleBooleanProperty extends BouleProperty<Boolean> implements BouleBooleanReadOnlyProperty {
    public BouleBooleanProperty(BouleObject owner, Key key) {
        super(owner, key, false);
    }

    @Override
    public boolean getValue() {
        return get();
    }

    public void setValue(boolean value) {
        set(value);
    }

    public void addBooleanListener(Consumer<Boolean> listener) {
        addSimpleListener(listener);
    }

    public BouleBooleanReadOnlyProperty getReadOnlyProperty() {
        return this;
    }
}
