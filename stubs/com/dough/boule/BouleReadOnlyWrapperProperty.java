// Replacement for the framework's wrapper property: a writable property handed out as read-only.
package com.dough.boule;

public class BouleReadOnlyWrapperProperty<T> extends BouleProperty<T> {
    public BouleReadOnlyWrapperProperty(BouleObject owner, Key key) {
        super(owner, key);
    }

    public BouleReadOnlyWrapperProperty(BouleObject owner, Key key, T initial) {
        super(owner, key, initial);
    }

    public BouleReadOnlyProperty<T> getReadOnlyProperty() {
        return this;
    }
}
