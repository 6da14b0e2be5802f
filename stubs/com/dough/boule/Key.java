// Replacement for the framework's observable key: names one property of an observable object.
package com.dough.boule;

public interface Key {
    String name();
}
