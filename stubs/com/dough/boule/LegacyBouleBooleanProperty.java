// Replacement for the framework's legacy boolean property: the same as a boolean property.
package com.dough.boule;

public class LegacyBouleBooleanProperty extends BouleBooleanProperty {
    public LegacyBouleBooleanProperty(BouleObject owner, Key key) {
        super(owner, key);
    }
}
