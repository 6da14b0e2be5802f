// Replacement for the framework's observable list: an ArrayList that is also a request state.
package com.dough.util;

import com.dough.boule.BouleArray;

import java.util.ArrayList;
import java.util.List;

import lombok.experimental.Delegate;

public class ArrayProxy<T> extends RequestState implements BouleArray<T> {
    @Delegate
    private final List<T> items = new ArrayList<>();

    public T getFirstObject() { return items.isEmpty() ? null : items.get(0); }
}
