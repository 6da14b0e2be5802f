// Replacement for the framework's parser interface: fills a request state target from a response source.
package com.dough.util;

public interface RequestStateParser<T, S> {
    void parse(T target, S source);
}
