// Replacement for the framework's read-only boolean property: its current value.
package com.dough.boule;

public interface BouleBooleanReadOnlyProperty {
    boolean getValue();
}
