// Replacement for the framework's marker of raw response sources.
package com.dough.mapping;

public interface RawAccessible {
}
