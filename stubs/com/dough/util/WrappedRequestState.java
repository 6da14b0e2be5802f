// Replacement for the framework's wrapped request state: the value of an asynchronous call once it is loaded.
package com.dough.util;

import lombok.Setter;

public class WrappedRequestState<T> extends RequestState {
    @Setter private T value;

    public T get() { return value; }
}
