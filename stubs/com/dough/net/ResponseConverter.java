// Replacement for the framework's converter of response bodies.
package com.dough.net;

public interface ResponseConverter<S> {
    S convert(String body);
}
