// Replacement for the framework's observable array: a list.
package com.dough.boule;

import java.util.List;

public interface BouleArray<T> extends List<T> {
}
