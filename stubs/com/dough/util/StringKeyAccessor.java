// Replacement for the framework's accessor of String keys.
package com.dough.util;

public interface StringKeyAccessor<T> extends KeyAccessor<String, T> {
}
