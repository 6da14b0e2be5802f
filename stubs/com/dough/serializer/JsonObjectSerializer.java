// Replacement for the framework's serializer interface: writes a model into a JSON object builder.
package com.dough.serializer;

import com.dough.json.JsonObjectBuilder;

public interface JsonObjectSerializer<T> {
    void serialize(T target, JsonObjectBuilder builder);
}
